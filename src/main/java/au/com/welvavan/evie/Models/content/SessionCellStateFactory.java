package au.com.welvavan.evie.Models.content;

import android.content.Context;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;

/**
 * Session selections, kept in the preferences per event code and item.
 */
public class SessionCellStateFactory {

    private static String key(Context context, ContentItem item) {
        return ContentStore.getInstance(context).eventCode + ":selected:" + item.getTemplateId() + "," + item.getModuleId();
    }

    /**
     * A new state read from what is saved for the item. Nothing records scans, so scanned stays
     * false.
     */
    public static SessionCellState create(Context context, ContentItem item) {
        SessionCellState state = new SessionCellState();
        state.selected = AppUtils.getPreferences(context).getBoolean(key(context, item), false);
        return state;
    }

    public static SessionCellState getState(Context context, ContentItem item) {
        return create(context, item);
    }

    public static void setSelected(Context context, ContentItem item, boolean selected) {
        AppUtils.getPreferences(context).edit().putBoolean(key(context, item), selected).apply();
    }
}
