package au.com.welvavan.evie.Core.Page;

import android.content.Context;

import au.com.welvavan.evie.Models.ContentStore;

/**
 * The banner page (template 20 when target 7 is on). Besides the page itself it holds the
 * session cell settings that ScheduleCellBuilder reads, filled from the project when the page is
 * attached: the switches are project values that are on when "1", the colours come from the
 * palette (8 primary, 11 accent), and bookmarks follow the page's favourites type.
 */
public class BannerPageFragment extends PageFragment {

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
        bookmarksEnabled = page != null && page.favType != 0;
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
}
