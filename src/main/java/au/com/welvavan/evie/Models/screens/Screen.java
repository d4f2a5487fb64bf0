package au.com.welvavan.evie.Models.screens;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a screen portal (portalType 6), read from the design's "screens":
 * {"id", "title", "actions": [{"type", "value", "asset", "label"}]}.
 */
public class Screen {

    public String id;
    public String title;
    public List<ScreenAction> actions = new ArrayList<ScreenAction>();

    /**
     * Missing text reads as "" and a missing type as 0. An action that is not an object throws.
     */
    public void parse(JSONObject json) throws JSONException {
        id = json.optString("id");
        title = json.optString("title");
        JSONArray list = json.optJSONArray("actions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject data = list.getJSONObject(i);
            ScreenAction action = new ScreenAction();
            action.type = data.optInt("type");
            action.value = data.optString("value");
            action.asset = data.optString("asset");
            action.label = data.optString("label");
            actions.add(action);
        }
    }
}
