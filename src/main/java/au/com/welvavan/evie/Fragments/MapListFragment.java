/*
 * Fills the page with every template 86 item the shared content store holds, handed to the base
 * page's addItems.
 */
package au.com.welvavan.evie.Fragments;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.ContentStore;

/**
 * The event's maps (page type 529): the template 86 items.
 */
public class MapListFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        // The store's list goes to addItems as it comes back; nothing is filtered or sorted here.
        addItems(inflater, content, ContentStore.getInstance(getActivity()).getItems(86));
    }
}
