/*
 * Fills the page with the store's module items, less any whose module id equals this page's own,
 * and hands the rest to addItems.
 */
package au.com.welvavan.evie.Fragments;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of modules (page type 528): the event's modules, less the one this page belongs to.
 */
public class ModuleGridFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        List<ContentItem> modules = new ArrayList<ContentItem>();
        for (ContentItem module : ContentStore.getInstance(getActivity()).getModules()) {
            // Matching is by module id alone, so every module sharing this page's id is dropped.
            // When none match, all modules are shown, and an empty store gives an empty page.
            if (module.getModuleId() != getModuleId()) {
                modules.add(module);
            }
        }
        addItems(inflater, content, modules);
    }
}
