package au.com.welvavan.evie.Models.network;

import android.content.Context;

import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;

import org.json.JSONObject;

/**
 * Registers this device for push messages with the server, once. execute() sends the base
 * request, which carries the device id; a 200 reply is remembered.
 */
public class PushRegistrar extends JsonCallback {

    private static final String KEY_REGISTERED = "KEY_PUSH_REGISTERED";

    final Context context;

    public PushRegistrar(Context context) {
        super(ApiConfig.getBaseUrl() + "push/register");
        this.context = context;
    }

    public boolean isRegistered() {
        return AppUtils.getPreferences(context).getBoolean(KEY_REGISTERED, false);
    }

    /**
     * Whatever execute is given, the base request is sent.
     */
    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        return super.doInBackground(ContentStore.baseRequest(context));
    }

    @Override
    public void onResponse(JSONObject json) {
        if (json != null && json.optInt("response") == 200)
            AppUtils.getPreferences(context).edit().putBoolean(KEY_REGISTERED, true).apply();
    }
}
