package au.com.welvavan.evie;

import org.json.JSONArray;
import org.json.JSONObject;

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
     * no list offers English alone, so the event can still be entered.
     */
    @Override
    public void onResponse(JSONObject json) {
        JSONArray languages = json == null || json.optInt("response") != 200 ? null : json.optJSONArray("languages");
        callback.showLanguageSelect(languages == null ? new JSONArray() : languages);
    }
}
