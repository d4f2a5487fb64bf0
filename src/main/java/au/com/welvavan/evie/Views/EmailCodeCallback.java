/*
 * Handles the server reply to the emailed-code request from LoginDialog. No reply shows the retry
 * view; otherwise the response field chooses between the success and failure messages.
 */
package au.com.welvavan.evie.Views;

import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.evie.Models.network.JsonCallback;

class EmailCodeCallback extends JsonCallback
{
    final LoginDialog owner;

    EmailCodeCallback(LoginDialog dialog, String url) {
        super(url);
        owner = dialog;
    }

    @Override
    public void onResponse(JSONObject json) {

        if(json == null) {

            /* retry popup */
            owner.showRetry();
        }
        else {

            try {

                /* grab the response */
                int response = json.getInt("response");

                // Only a response of exactly 200 counts as sent; a missing or non-numeric field
                // falls to the catch and reports failure.
                owner.showEmailResult(response == 200);

            } catch (JSONException e) {
                /* failure popup */
                owner.showEmailResult(false);
            }
        }
    }
}
