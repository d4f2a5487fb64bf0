/*
 * Handles the server reply to the profile lookup that openLinkedIn starts. Code 200 opens the
 * profile in the app by profileId when openInApp is set, or in a browser by url; code 201 always
 * opens url in a browser. Anything else fails.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.widget.Toast;

import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

final class LinkedInProfileCallback extends JsonCallback {
    final boolean openInApp;
    final Context context;

    LinkedInProfileCallback(String url, boolean openInApp, Context context) {
        super(url);
        this.openInApp = openInApp;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response != null && response.has("response")) {
                Logger.info("RESPONSE: " + response.toString());

                int responseCode = response.getInt("response");
                if (responseCode == 200) {
                    if (openInApp)
                        IntentHelper.openLinkedInProfile(context, openInApp, response.getInt("profileId"));
                    else
                        IntentHelper.openWebLink(context, response.getString("url"));
                    return;
                } else if (responseCode == 201) {
                    IntentHelper.openWebLink(context, response.getString("url"));
                    return;
                }
            }
            // A null reply, a missing "response" key, any other code or a missing profileId or url
            // field all end in the catch and its error toast.
            throw new Exception();
        } catch (Exception e) {
            Toast.makeText(context, "Unable to open LinkedIn Profile", Toast.LENGTH_SHORT).show();
        }
    }
}
