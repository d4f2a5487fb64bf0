/*
 * Each bookmark is a boolean preference whose key joins the event code, template id and module id,
 * so the same item is marked separately in each event.
 */
package au.com.welvavan.evie.Models.bookmarks;

import android.content.Context;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;

/**
 * The user's bookmarks, kept in the preferences per event code and item.
 */
public class BookmarkViewFactory {

    private static String key(Context context, ContentItem item) {
        return ContentStore.getInstance(context).eventCode + ":bookmark:" + item.getTemplateId() + "," + item.getModuleId();
    }

    public static boolean isBookmarked(Context context, ContentItem item) {
        return AppUtils.getPreferences(context).getBoolean(key(context, item), false);
    }

    public static void setBookmarked(Context context, ContentItem item, boolean bookmarked) {
        // Clearing a bookmark stores false rather than removing the key, and isBookmarked reads a
        // missing key as false.
        AppUtils.getPreferences(context).edit().putBoolean(key(context, item), bookmarked).apply();
    }
}
