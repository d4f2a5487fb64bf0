package au.com.welvavan.evie.Core.Page;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.ContentStore;

/**
 * The event's home page (page type 526, and template 2): one row for each of the event's modules.
 */
public class ModulePageFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        addItems(inflater, content, ContentStore.getInstance(getActivity()).getModules());
    }
}
