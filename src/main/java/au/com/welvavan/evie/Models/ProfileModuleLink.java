/*
 * Loads the list of template-to-module links stored as a JSON array string under
 * "profileModuleLinks". Each element must have integer templateId, moduleId and flags, or
 * loadLinks skips it.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModuleLink {

    public int templateId;
    public int moduleId;
    public int flags;

    /**
     * A missing or empty string gives an empty list. Malformed JSON logs a warning and returns the
     * links parsed before the error.
     */
    public static ArrayList<ProfileModuleLink> loadLinks(Context context) {
        ContentStore store = ContentStore.from(context);
        ArrayList<ProfileModuleLink> links = new ArrayList<>();
        String profileModuleLinksJson = store.getString("profileModuleLinks");
        if (!TextUtils.isEmpty(profileModuleLinksJson)) {
            try {
                JSONArray linksJson = new JSONArray(profileModuleLinksJson);
                for (int i = 0; i < linksJson.length(); i++) {
                    JSONObject linkJson = linksJson.getJSONObject(i);
                    ProfileModuleLink link = new ProfileModuleLink();
                    if (link.readFromJson(linkJson))
                        links.add(link);
                }
            } catch (JSONException ex) {
                Logger.warn(ex.getMessage());
            }
        }
        return links;
    }

    /**
     * Returns false if any of the three keys is missing or not an int; fields read before the
     * failure stay set, but loadLinks discards that object.
     */
    public boolean readFromJson(JSONObject jsonObject) {
        try {
            templateId = jsonObject.getInt("templateId");
            moduleId = jsonObject.getInt("moduleId");
            flags = jsonObject.getInt("flags");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
