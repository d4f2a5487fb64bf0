package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Color;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The loaded project's bundle: its items and their numbered fields, images and links, and the
 * project's colours, labels, values and flags. The bundle is read once from project.json in the
 * data directory; reset forgets it. Missing text reads as "", a missing number or link as 0.
 */
public class ContentStore {

    public static final String BUNDLE_FILE = "project.json";

    private static ContentStore instance;

    public String projectId = "";
    public String eventCode = "";
    public String language;
    private final JSONObject bundle;
    private final HashMap<String, JSONObject> items = new HashMap<String, JSONObject>();

    ContentStore(JSONObject bundle, String language) {
        this.bundle = bundle;
        this.language = language;
        this.projectId = bundle.optString("id");
        this.eventCode = bundle.optString("eventCode");
        JSONArray list = bundle.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null)
                items.put(key(item.optInt("templateId"), item.optInt("moduleId")), item);
        }
    }

    public static synchronized ContentStore getInstance(Context context) {
        if (instance == null) {
            JSONObject bundle;
            try {
                File file = AppUtils.getFile(context, BUNDLE_FILE);
                bundle = new JSONObject(new String(JsonCallback.readAll(new FileInputStream(file)), "UTF-8"));
            } catch (Exception e) {
                bundle = new JSONObject();
            }
            instance = new ContentStore(bundle, AppUtils.getLanguage(context));
        }
        return instance;
    }

    public static ContentStore from(Context context) {
        return getInstance(context);
    }

    /**
     * Forgets the loaded bundle, so the next getInstance reads project.json again.
     */
    public static synchronized void reset(Context context) {
        instance = null;
    }

    /**
     * A url with a scheme, or a web address starting "www.", is kept. Anything else is a file of
     * the loaded project on the server.
     */
    public static String resolve(Context context, String url) {
        if (url == null || url.contains("://") || url.startsWith("www.") || url.startsWith("mailto:") || url.startsWith("tel:"))
            return url;
        return ApiConfig.getFilesUrl(getInstance(context).projectId) + url;
    }

    /**
     * A new request body with the build id, event code, language and device id.
     */
    public static JSONObject baseRequest(Context context) {
        JSONObject body = new JSONObject();
        try {
            ContentStore store = getInstance(context);
            body.put("buildId", context.getString(R.string.buildId));
            body.put("eventCode", store.eventCode);
            body.put("language", store.language == null ? "" : store.language);
            body.put("deviceId", AppUtils.getDeviceId(context));
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        return body;
    }

    private static String key(int templateId, int moduleId) {
        return templateId + "," + moduleId;
    }

    /**
     * The item's JSON, or null when the bundle has no such item.
     */
    public JSONObject getItem(int templateId, int moduleId) {
        return items.get(key(templateId, moduleId));
    }

    /**
     * Every item of one template, in bundle order.
     */
    public List<ContentItem> getItems(int templateId) {
        List<ContentItem> result = new ArrayList<ContentItem>();
        JSONArray list = bundle.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.optInt("templateId") == templateId)
                result.add(new ContentItem(item.optInt("moduleId"), templateId));
        }
        return result;
    }

    /**
     * The modules listed on the home page, in order.
     */
    public List<ContentItem> getModules() {
        List<ContentItem> result = new ArrayList<ContentItem>();
        JSONArray list = bundle.optJSONArray("modules");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONArray pair = list.optJSONArray(i);
            if (pair != null)
                result.add(new ContentItem(pair.optInt(1), pair.optInt(0)));
        }
        return result;
    }

    private String read(int templateId, int moduleId, String part, int field) {
        JSONObject item = getItem(templateId, moduleId);
        if (item == null) return "";
        JSONObject values = item.optJSONObject(part);
        if (values == null || values.isNull(String.valueOf(field))) return "";
        return values.optString(String.valueOf(field));
    }

    public String getString(int templateId, int moduleId, int field) {
        return read(templateId, moduleId, "fields", field);
    }

    public String getText(int templateId, int moduleId, int field) {
        return getString(templateId, moduleId, field);
    }

    /**
     * The field as a number, or the item it links to under that number, or 0.
     */
    public int getInt(int templateId, int moduleId, int field) {
        try {
            return Integer.parseInt(getString(templateId, moduleId, field).trim());
        } catch (NumberFormatException e) {
            return getLinkedId(templateId, moduleId, field);
        }
    }

    public int getState(int templateId, int moduleId, int field) {
        return getInt(templateId, moduleId, field);
    }

    public String getItemString(ContentItem item, int field) {
        return getString(item.getTemplateId(), item.getModuleId(), field);
    }

    public String getString(ContentItem item, int field) {
        return getItemString(item, field);
    }

    public boolean hasItemValue(ContentItem item, int field) {
        return getItemString(item, field).length() > 0;
    }

    /**
     * The module id of the item linked under the given number (usually the target template), or 0.
     */
    public int getLinkedId(int templateId, int moduleId, int field) {
        try {
            return Integer.parseInt(read(templateId, moduleId, "links", field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getItemLinkedId(ContentItem item, int field) {
        return getLinkedId(item.getTemplateId(), item.getModuleId(), field);
    }

    /**
     * An image file name, relative to the image base url, or "".
     */
    public String getImagePath(int templateId, int moduleId, int field) {
        return read(templateId, moduleId, "images", field);
    }

    public String getItemImagePath(ContentItem item, int field) {
        return getImagePath(item.getTemplateId(), item.getModuleId(), field);
    }

    /**
     * A project value by name, such as "badgeReference", or "".
     */
    public String getString(String key) {
        JSONObject values = bundle.optJSONObject("values");
        return values == null || values.isNull(key) ? "" : values.optString(key);
    }

    /**
     * A numbered interface text, or "".
     */
    public String getLabel(int number) {
        JSONObject labels = bundle.optJSONObject("labels");
        return labels == null || labels.isNull(String.valueOf(number)) ? "" : labels.optString(String.valueOf(number));
    }

    /**
     * A numbered colour of the project's palette. A missing or unreadable colour is black.
     */
    public int getColour(int number) {
        JSONObject colours = bundle.optJSONObject("colours");
        try {
            return Color.parseColor(colours.getString(String.valueOf(number)));
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public int getColor(int number) {
        return getColour(number);
    }

    public boolean hasFlag(int flag) {
        return (bundle.optInt("flags") & flag) != 0;
    }

    public boolean hasFeature(int flag) {
        return (bundle.optInt("features") & flag) != 0;
    }

    public boolean isTargetEnabled(int target) {
        JSONArray targets = bundle.optJSONArray("targets");
        for (int i = 0; targets != null && i < targets.length(); i++)
            if (targets.optInt(i) == target) return true;
        return false;
    }

    /**
     * Whether the bundle lists the file among those it ships.
     */
    public boolean hasFile(String name) {
        JSONArray files = bundle.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++)
            if (name.equals(files.optString(i))) return true;
        return false;
    }

    /**
     * Attendance scanning is offered when the project says so.
     */
    public boolean isAttendanceAvailable() {
        return "1".equals(getString("attendance"));
    }

    /**
     * The height of a popup header as a ratio of its width.
     */
    public float getHeaderScale() {
        try {
            return Float.parseFloat(getString("headerScale"));
        } catch (NumberFormatException e) {
            return 0.5625f;
        }
    }
}
