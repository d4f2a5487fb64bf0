package au.com.welvavan.evie.Models.content;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;

/**
 * Session states, kept in the preferences per event code and item.
 */
public class SessionCellStateFactory {

    private static String key(Context context, String kind, ContentItem item) {
        return ContentStore.getInstance(context).eventCode + ":" + kind + ":" + item.getTemplateId() + "," + item.getModuleId();
    }

    /**
     * A new state read from what is saved for the item.
     */
    public static SessionCellState create(Context context, ContentItem item) {
        SharedPreferences preferences = AppUtils.getPreferences(context);
        SessionCellState state = new SessionCellState();
        state.scanned = preferences.getBoolean(key(context, "scanned", item), false);
        state.selected = preferences.getBoolean(key(context, "selected", item), false);
        return state;
    }

    public static SessionCellState getState(Context context, ContentItem item) {
        return create(context, item);
    }

    public static void setSelected(Context context, ContentItem item, boolean selected) {
        AppUtils.getPreferences(context).edit().putBoolean(key(context, "selected", item), selected).apply();
    }
}
