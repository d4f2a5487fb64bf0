package au.com.welvavan.evie.Models.interactive;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One poll question of a session as the server sends it. type is "segmented" (answers 0 for No,
 * 1 for Yes) or "star" (answers 1 to 5). results holds, per answer in that order, the fraction of
 * devices that gave it; answered tells whether this device has answered.
 */
public class QuestionModel {

    public final String id;
    public final String type;
    public final String text;
    public final boolean answered;
    public final float[] results;

    public QuestionModel(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        text = json.optString("text");
        answered = json.optBoolean("answered");
        JSONArray list = json.optJSONArray("results");
        results = new float[list == null ? 0 : list.length()];
        for (int i = 0; i < results.length; i++) {
            results[i] = (float) list.optDouble(i);
        }
    }
}
