package au.com.welvavan.evie.Models.content;

import android.content.Context;

import au.com.welvavan.evie.Models.ContentStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How the loaded project's items relate: the item a pointer links to ("linked"), the item that
 * contains another ("parent"), and whether a page is locked or hidden.
 */
public class EventRepository {

    private static ContentItem pair(Context context, int templateId, int moduleId, String key) {
        JSONObject item = ContentStore.getInstance(context).getItem(templateId, moduleId);
        JSONArray pair = item == null ? null : item.optJSONArray(key);
        return pair == null ? null : new ContentItem(pair.optInt(1), pair.optInt(0));
    }

    /**
     * The item this one points to, or null.
     */
    public static ContentItem getLinkedItem(Context context, int templateId, int moduleId) {
        return pair(context, templateId, moduleId, "linked");
    }

    /**
     * The item that contains this one, such as a session's day or group. An item with no parent
     * is its own.
     */
    public static ContentItem getParent(Context context, ContentItem item) {
        ContentItem parent = pair(context, item.getTemplateId(), item.getModuleId(), "parent");
        return parent == null ? item : parent;
    }

    /**
     * The item that contains (type, id), as getParent.
     */
    public static ContentItem find(Context context, int type, int id) {
        return getParent(context, new ContentItem(id, type));
    }

    /**
     * What a list entry stands for: the item it points to, or else the item containing it.
     */
    public static ContentItem resolveItem(Context context, ContentItem item) {
        ContentItem linked = getLinkedItem(context, item.getTemplateId(), item.getModuleId());
        return linked != null ? linked : getParent(context, item);
    }

    public static boolean isPageLocked(Context context, int templateId, int moduleId) {
        JSONObject item = ContentStore.getInstance(context).getItem(templateId, moduleId);
        return item != null && item.optBoolean("locked");
    }

    public static boolean isPageVisible(Context context, int templateId, int moduleId) {
        JSONObject item = ContentStore.getInstance(context).getItem(templateId, moduleId);
        return item == null || !item.optBoolean("hidden");
    }
}
