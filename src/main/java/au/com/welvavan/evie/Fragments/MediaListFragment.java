package au.com.welvavan.evie.Fragments;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A module's media (page type 514): the documents (template 10) whose parent is the module.
 */
public class MediaListFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        List<ContentItem> media = new ArrayList<ContentItem>();
        for (ContentItem document : ContentStore.getInstance(getActivity()).getItems(10)) {
            // A document without a parent is its own parent.
            ContentItem parent = EventRepository.getParent(getActivity(), document);
            if (parent != document && parent.getModuleId() == getModuleId()) {
                media.add(document);
            }
        }
        addItems(inflater, content, media);
    }
}
