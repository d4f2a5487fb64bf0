package au.com.welvavan.evie.Core.Page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.PageTemplate;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;
import au.com.welvavan.evie.Models.content.SessionCellState;
import au.com.welvavan.evie.Views.TableCells.ScheduleCellBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The schedule of one day (template 20 when target 7 is on): the day's title, then a cell for
 * each session (22) and group (23) whose parent is the day, by start time. A group is followed by
 * its own sessions as large cells. A tap on a session opens it; a day without sessions shows the
 * empty view. The fields below are the cell settings that ScheduleCellBuilder reads, filled from
 * the project when the page is attached: the switches are project values that are on when "1",
 * the colours come from the palette (8 primary, 11 accent), and bookmarks follow the favourites
 * type of the session page (the child template).
 */
public class BannerPageFragment extends PageFragment implements Comparator<ContentItem> {

    public ContentStore contentStore;
    public boolean showRoom;
    public boolean showStream;
    public boolean showSubtitle;
    public boolean showSpeaker;
    public boolean bookmarksEnabled;
    public boolean scanningEnabled;
    public boolean roundIcons;
    public int primaryColour;
    public int accentColour;
    public SessionFieldKind iconSource = SessionFieldKind.TYPE;
    public String defaultIcon;
    public String breakIcon;

    /**
     * The module of the template 21 item that redirected here, or 0.
     */
    protected int parentId;
    private final HashMap<Integer, SessionCellState> cellStates = new HashMap<Integer, SessionCellState>();
    // Each listed item's start, worked out once
    private final HashMap<ContentItem, String> startTimes = new HashMap<ContentItem, String>();
    // Each parent's sessions and groups by "templateId,moduleId", found in one pass over the items
    // per listing
    private final HashMap<String, List<ContentItem>> childLists = new HashMap<String, List<ContentItem>>();

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contentStore = ContentStore.getInstance(context);
        showRoom = isOn("showRoom");
        showStream = isOn("showStream");
        showSubtitle = isOn("showSubtitle");
        showSpeaker = isOn("showSpeaker");
        PageTemplate sessionPage = page == null ? null : PageRouter.loadPageConfig(context, page.childTemplateId);
        bookmarksEnabled = sessionPage != null && sessionPage.favType != 0;
        scanningEnabled = isOn("scanningEnabled");
        roundIcons = isOn("roundIcons");
        primaryColour = contentStore.getColour(8);
        accentColour = contentStore.getColour(11);
        // "TYPE", "STREAM" or "FEATURESPEAKER"; the session type when unset.
        String source = contentStore.getString("iconSource");
        if (source.length() > 0)
            iconSource = SessionFieldKind.valueOf(source);
        defaultIcon = contentStore.getString("defaultIcon");
        breakIcon = contentStore.getString("breakIcon");
    }

    private boolean isOn(String key) {
        return "1".equals(contentStore.getString(key));
    }

    @Override
    protected void addContent(LayoutInflater inflater, LinearLayout content) {
        super.addContent(inflater, content);
        startTimes.clear();
        childLists.clear();
        for (int templateId = 22; templateId <= 23; templateId++) {
            for (ContentItem item : contentStore.getItems(templateId)) {
                ContentItem parent = EventRepository.getParent(getActivity(), item);
                String key = parent.getTemplateId() + "," + parent.getModuleId();
                if (!childLists.containsKey(key))
                    childLists.put(key, new ArrayList<ContentItem>());
                childLists.get(key).add(item);
            }
        }
        if (!addSessions(inflater, content, pageItem, false))
            content.addView(ScheduleCellBuilder.createEmptyView(getActivity(), primaryColour, AppUtils.dpToPx(240, getActivity()), true));
    }

    /**
     * Adds the cells of parent's sessions and groups; false when it has none. A session's cell type
     * is field 3 of its session type (2 key time, 3 break, otherwise the default cell).
     */
    private boolean addSessions(LayoutInflater inflater, LinearLayout content, ContentItem parent, boolean large) {
        List<ContentItem> items = children(parent);
        Collections.sort(items, this);
        for (ContentItem item : items) {
            boolean group = item.getTemplateId() == 23;
            int cellType = group ? 4 : contentStore.getInt(506, contentStore.getItemLinkedId(item, 506), 3);
            View cell = ScheduleCellBuilder.createSessionCell(getActivity(), inflater, this, item,
                    cellStates, content, null, cellType, large, true, new SessionBookmarkListener(this, item));
            content.addView(cell);
            if (group) {
                addSessions(inflater, content, item, true);
            } else {
                cell.setOnClickListener(new ItemOpenListener(this, item));
            }
        }
        return !items.isEmpty();
    }

    private List<ContentItem> children(ContentItem parent) {
        List<ContentItem> children = childLists.get(parent.getTemplateId() + "," + parent.getModuleId());
        return children == null ? new ArrayList<ContentItem>() : children;
    }

    /**
     * A session starts at its field 100 ("HH:mm", which sorts as text), a group with its earliest
     * session, and an empty group after every session.
     */
    private String startTime(ContentItem item) {
        String start = startTimes.get(item);
        if (start != null)
            return start;
        if (item.getTemplateId() != 23) {
            start = contentStore.getItemString(item, 100);
        } else {
            start = "~";
            for (ContentItem session : children(item)) {
                if (startTime(session).compareTo(start) < 0)
                    start = startTime(session);
            }
        }
        startTimes.put(item, start);
        return start;
    }

    @Override
    public int compare(ContentItem a, ContentItem b) {
        return startTime(a).compareTo(startTime(b));
    }
}
