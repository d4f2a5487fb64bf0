/*
 * Reports a submission as successful only when the reply is non-null and its response field is the
 * integer 200. A null body, a missing field, any other code or a parse failure all end in
 * onSubmitResult(false).
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

class SubmitResponseCallback extends JsonCallback {

    final InteractiveSessionActivity activity;

    SubmitResponseCallback(InteractiveSessionActivity activity, String requestKey) {
        super(requestKey);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response != null) {
                if (response.has("response")) {
                    if (response.getInt("response") == 200) {
                        // The return keeps the failure call below from also running.
                        activity.onSubmitResult(true);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

        activity.onSubmitResult(false);
    }
}
