/*
 * Handles a click in the email prompt for one document. It builds the request body and starts a
 * DocumentEmailCallback, which shows the result in a toast. The button pressed (which) is ignored.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import au.com.welvavan.evie.Models.AppContext;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class EmailEntryListener implements DialogInterface.OnClickListener {

    final Context context;
    final EditText inputBox;
    final int id;

    EmailEntryListener(Context context, EditText inputBox, int id) {
        this.context = context;
        this.inputBox = inputBox;
        this.id = id;
    }

    /**
     * Asks the server to email document id to the typed address: the base request with "email"
     * and "documentId".
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject body = ContentStore.baseRequest(context);
            // The text goes out exactly as typed; an empty box sends an empty string.
            body.put("email", inputBox.getText().toString());
            body.put("documentId", id);
            new DocumentEmailCallback(context, AppContext.documentEmailUrl()).execute(body);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }
}
