/*
 * Wraps ContentStore for the settings screens, passing every call through unchanged. getInstance
 * makes a new wrapper on each call around whatever ContentStore.getInstance returns, so all state
 * lives in the store. eventCode is copied once when the wrapper is made and does not follow later
 * changes to the store's field.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.Models.content.ContentItem;

import org.json.JSONObject;

/**
 * The project store under the name the settings screens use. Each method is a call into
 * ContentStore.
 */
public class AppSettings {

    private final ContentStore store;
    public final String eventCode;

    private AppSettings(ContentStore store) {
        this.store = store;
        this.eventCode = store.eventCode;
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(ContentStore.getInstance(context));
    }

    /**
     * This is the same base request body LanguageSetupCallback sends, built by ContentStore.
     */
    public static JSONObject createRequestBody(Context context) {
        return ContentStore.baseRequest(context);
    }

    /**
     * getColor and getColour are one call; both read ContentStore.getColour.
     */
    public int getColor(int number) {
        return store.getColour(number);
    }

    public int getColour(int number) {
        return store.getColour(number);
    }

    /**
     * With one number this reads a label, not a content field.
     */
    public String getString(int number) {
        return store.getLabel(number);
    }

    public String getString(int templateId, int moduleId, int field) {
        return store.getString(templateId, moduleId, field);
    }

    /**
     * getValue, getContentText, getContentHeading and getContentLabel all return exactly what
     * getString returns for the same three arguments.
     */
    public String getValue(int templateId, int moduleId, int field) {
        return store.getString(templateId, moduleId, field);
    }

    public int getInt(int templateId, int moduleId, int field) {
        return store.getInt(templateId, moduleId, field);
    }

    public String getItemString(ContentItem item, int field) {
        return store.getItemString(item, field);
    }

    /**
     * This gives the same result as getItemString.
     */
    public String getItemValue(ContentItem item, int field) {
        return store.getItemString(item, field);
    }

    public String getContentText(int templateId, int moduleId, int field) {
        return store.getString(templateId, moduleId, field);
    }

    public String getContentHeading(int templateId, int moduleId, int field) {
        return store.getString(templateId, moduleId, field);
    }

    public String getContentLabel(int templateId, int moduleId, int field) {
        return store.getString(templateId, moduleId, field);
    }

    /**
     * Images go through getImagePath rather than the string lookup.
     */
    public String getContentImage(int templateId, int moduleId, int field) {
        return store.getImagePath(templateId, moduleId, field);
    }

    public float getHeaderScale() {
        return store.getHeaderScale();
    }

    public boolean hasFeature(int flag) {
        return store.hasFeature(flag);
    }

    public boolean hasFile(String name) {
        return store.hasFile(name);
    }

    public boolean isTargetEnabled(int target) {
        return store.isTargetEnabled(target);
    }
}
