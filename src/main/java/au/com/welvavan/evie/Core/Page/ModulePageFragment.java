package au.com.welvavan.evie.Core.Page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's home page (page type 526, and template 2): one row for each of the event's modules
 * that may be opened (hidden ones are left out), then, when the build names a term for leaving
 * the event, a row under that term that goes back to the events.
 */
public class ModulePageFragment extends PageFragment {

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        List<ContentItem> modules = new ArrayList<ContentItem>();
        for (ContentItem module : ContentStore.getInstance(getActivity()).getModules()) {
            if (PageRouter.isPageAccessible(getActivity(), module.getTemplateId(), module.getModuleId())) {
                modules.add(module);
            }
        }
        addItems(inflater, content, modules);
        String exitTerm = AppUtils.getPreference(getActivity(), "KEY_BUILD_EXIT_TERM");
        if (exitTerm == null) {
            return;
        }
        View row = inflater.inflate(R.layout.list_t2l, null, false);
        ((TextView) row.findViewById(R.id.list_title)).setText(exitTerm);
        ((ImageView) row.findViewById(R.id.list_image)).setImageResource(R.drawable.blank_thumbnail);
        row.setOnClickListener(new ChangeEventListener(this));
        content.addView(row);
    }
}
