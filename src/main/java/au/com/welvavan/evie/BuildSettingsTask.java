package au.com.welvavan.evie;

import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonCallback;

class BuildSettingsTask extends JsonCallback {

    final Loader loader;

    BuildSettingsTask(Loader loader, String url) {
        super(url);
        this.loader = loader;
    }

    /**
     * A reply with response 200 is kept, so loadProjects skips the fetch next time, and parsed.
     * No reply, or any other response, shows the network error.
     */
    @Override
    public void onResponse(JSONObject json) {
        if (json == null || json.optInt("response") != 200) {
            loader.showNetworkError();
            return;
        }
        loader.cachedBuildSettings = json;
        loader.parseConfig(json);
    }
}
