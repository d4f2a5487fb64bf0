/*
 * Fills the page with every template 22 item the shared content store holds, handed to the base
 * page's addItems.
 */
package au.com.welvavan.evie.Fragments;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.ContentStore;

/**
 * The event's sessions (page type 530): the template 22 items.
 */
public class EventListFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        // The store's list goes to addItems as it comes back; nothing is filtered or sorted here.
        addItems(inflater, content, ContentStore.getInstance(getActivity()).getItems(22));
    }
}
