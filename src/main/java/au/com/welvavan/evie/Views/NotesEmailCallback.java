/*
 * Reply handler for the notes email. A response of 200 shows a confirmation, any other code shows
 * the failure view, and a null reply or a missing field shows the retry view.
 */
package au.com.welvavan.evie.Views;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

class NotesEmailCallback extends JsonCallback
{
    final LoginDialog owner;

    NotesEmailCallback(LoginDialog dialog, String url) {
        super(url);
        owner = dialog;
    }

    @Override
    public void onResponse(JSONObject json) {

        // A null json throws inside the try, so it reaches the catch and shows retry.
        try {

            if(json.getInt("response") == 200) {

                /* show the confirmation */
                AppSettings settings = AppSettings.getInstance(owner.getContext());
                owner.showConfirmation(settings.getString(31), "Your notes have been emailed to the supplied address");
            }
            else {

                /* show the failure popup */
                owner.showFailure();
            }
        } catch (Exception e) {

            /* show the retry popup */
            owner.showRetry();
        }
    }
}
