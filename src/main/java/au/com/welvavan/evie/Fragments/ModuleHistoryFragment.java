/*
 * Fills the page with the usage tracker's history list, handed unchanged to the base page's
 * addItems.
 */
package au.com.welvavan.evie.Fragments;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.UsageTracker;

/**
 * The pages viewed recently (page type 521), most recent first.
 */
public class ModuleHistoryFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        // The order of the rows is whatever order the tracker returns; nothing is filtered here.
        addItems(inflater, content, UsageTracker.getHistory(getActivity()));
    }
}
