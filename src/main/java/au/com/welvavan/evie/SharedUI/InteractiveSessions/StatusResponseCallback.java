/*
 * Turns the reply to an action request into a RequestStatus for the activity. It passes along the
 * requestKey it was built with, so the activity knows which request finished; the callbackKey goes
 * to JsonCallback.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import au.com.welvavan.evie.Models.interactive.RequestStatus;
import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

class StatusResponseCallback extends JsonCallback {

    final InteractiveSessionActivity activity;
    final String requestKey;

    StatusResponseCallback(InteractiveSessionActivity activity, String callbackKey, String requestKey) {
        super(callbackKey);
        this.activity = activity;
        this.requestKey = requestKey;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response == null) {
                // A null body is reported as ERROR, which is distinct from a FAILED reply from the
                // server.
                activity.onRequestStatus(RequestStatus.ERROR, requestKey);
                return;
            }

            // A missing response field leaves the value at 0, so the reply is reported as FAILED,
            // not ERROR. Likewise, {"response":500} gives FAILED.
            int value = 0;
            if (response.has("response")) {
                value = response.getInt("response");
            }

            if (value == 200) {
                activity.onRequestStatus(RequestStatus.SUCCESS, requestKey);
            } else {
                activity.onRequestStatus(RequestStatus.FAILED, requestKey);
            }

        } catch (Exception e) {
            // getInt throws when the field is not numeric, and that case also ends here as ERROR.
            activity.onRequestStatus(RequestStatus.ERROR, requestKey);
        }
    }
}
