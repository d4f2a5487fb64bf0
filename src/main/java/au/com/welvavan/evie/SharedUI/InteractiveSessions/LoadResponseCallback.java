/*
 * Handles the reply to a session load request. With a status of 200, the whole JSON object is
 * stored as activity.session and the activity is told the load succeeded; otherwise it is told the
 * load failed.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

class LoadResponseCallback extends JsonCallback {

    final InteractiveSessionActivity activity;

    LoadResponseCallback(InteractiveSessionActivity activity, String requestKey) {
        super(requestKey);
        this.activity = activity;
    }

    /**
     * Success needs a non-null body whose "response" field is 200. Anything else, including parse
     * errors, is reported through onLoadResult(false).
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response != null) {
                if (response.has("response")) {
                    if (response.getInt("response") == 200) {
                        // Stored before onLoadResult(true) runs, so the result handler can read
                        // the new session.
                        activity.session = response;
                        activity.onLoadResult(true);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

        activity.onLoadResult(false);
    }
}
