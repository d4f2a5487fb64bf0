package au.com.welvavan.evie;

import org.json.JSONArray;
import org.json.JSONObject;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.LoaderCallback;
import au.com.welvavan.evie.Models.network.JsonCallback;

/**
 * Fetches the loaded event's languages as soon as it is made, then offers them for selection.
 */
class LanguageSetupCallback extends JsonCallback {

    final Loader loader;
    final LoaderCallback callback;

    LanguageSetupCallback(Loader loader, LoaderCallback callback) {
        super(ApiConfig.getBaseUrl() + "languages");
        this.loader = loader;
        this.callback = callback;
        callback.showLoadingMessage("Getting languages...");
        execute(ContentStore.baseRequest(loader));
    }

    /**
     * The reply's "languages" holds objects with "Code" and "Name". No reply, another response or
     * no list shows the message the KEY_LANGUAGE start shows.
     */
    @Override
    public void onResponse(JSONObject json) {
        JSONArray languages = json == null || json.optInt("response") != 200 ? null : json.optJSONArray("languages");
        if (languages == null) {
            callback.showMessage("Select Language", "No Languages available", R.drawable.loader_icon_code, false);
            return;
        }
        callback.showLanguageSelect(languages);
    }
}
