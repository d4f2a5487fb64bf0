package au.com.welvavan.evie.Models;

import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

/**
 * The project request. A found bundle is stored in the background before the reply reaches the
 * loader; a failure to store it is reported as null.
 */
class ProjectCallback extends JsonCallback {

    final ProjectLoader loader;

    ProjectCallback(ProjectLoader loader, String url) {
        super(url);
        this.loader = loader;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        JSONObject json = super.doInBackground(params);
        if (json == null || json.optInt("response") != 200 || json.optJSONObject("project") == null)
            return json;
        return loader.store(json.optJSONObject("project")) ? json : null;
    }

    @Override
    public void onResponse(JSONObject json) {
        loader.onLoaded(json);
    }
}
