package au.com.welvavan.evie.Core.Page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Core.ListItemViews;
import au.com.welvavan.evie.Core.PageElement;
import au.com.welvavan.evie.Core.PageTemplate;
import au.com.welvavan.evie.Core.host.PageHost;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.SessionHeader;
import au.com.thinkbusinessevents.aiec2018.R;

import java.util.List;

/**
 * Shows a page layout for one item in a scroll view. A ContentBuilder fills it group by group,
 * subheader elements first, with the markup held in the item's field element.resourceId. A page
 * without a layout shows nothing.
 */
public class PageFragment extends PageHost {

    protected PageTemplate page;
    /**
     * The item this page was opened for, or null. Its title heads the page.
     */
    ContentItem sourceItem;
    private int mode = 1;

    /**
     * The page shows item (page.templateId, moduleId). page may be null.
     */
    public void setPage(PageTemplate page, int moduleId) {
        this.page = page;
        templateId = page == null ? 0 : page.templateId;
        pageItem = new ContentItem(moduleId, templateId);
    }

    /**
     * For the pages the router gives only a module id (page types 512, 514 and 528).
     */
    public void setModuleId(int moduleId) {
        pageItem = new ContentItem(moduleId, templateId);
    }

    public void setStackId(int stackId) {
        pageLevel = stackId;
    }

    /**
     * Mode 0 is a page on its own, the only page of its activity, under a fixed SessionHeader with
     * the item's title and the event's name. Pages in the stack keep mode 1.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        addContent(inflater, (LinearLayout) view.findViewById(R.id.page_content));
        if (mode != 0) {
            return view;
        }
        ContentStore store = ContentStore.getInstance(getActivity());
        SessionHeader header = new SessionHeader(getActivity(), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        header.setTitle(store.getString(templateId, getModuleId(), 1));
        header.setSubtitle(store.getString(2, 1, 1));
        header.getView().setId(R.id.page_header);
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        below.addRule(RelativeLayout.BELOW, R.id.page_header);
        RelativeLayout root = new RelativeLayout(getActivity());
        root.addView(header.getView());
        root.addView(view, below);
        return root;
    }

    /**
     * Adds the page's content: the source item's title, then the layout's element groups.
     */
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        ContentBuilder builder = new ContentBuilder(getActivity(), content);
        ContentStore store = ContentStore.getInstance(getActivity());
        if (sourceItem != null) {
            builder.reset();
            builder.addTitleText(store.getItemString(sourceItem, 1), true, true);
            builder.flush();
        }
        if (page == null) {
            return;
        }
        addGroup(builder, store, page.subheaderElements);
        for (List<PageElement> group : page.contentGroups) {
            addGroup(builder, store, group);
        }
    }

    private void addGroup(ContentBuilder builder, ContentStore store, List<PageElement> elements) {
        builder.reset();
        builder.addDefaultDivider();
        for (PageElement element : elements) {
            builder.addContent(this, store.getString(templateId, getModuleId(), element.resourceId));
        }
        builder.flush();
    }

    /**
     * Adds a row for each item; a tap opens the item's page above this one.
     */
    protected void addItems(LayoutInflater inflater, LinearLayout content, List<ContentItem> items) {
        for (ContentItem item : items) {
            View row = ListItemViews.createListItemView(getActivity(), inflater, item, 100);
            row.setOnClickListener(new ItemOpenListener(this, item));
            content.addView(row);
        }
    }
}
