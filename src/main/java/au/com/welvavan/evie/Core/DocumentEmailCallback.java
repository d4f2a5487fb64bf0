/*
 * Reports the outcome of the document email request that EmailEntryListener starts. JsonCallback
 * sends the body and hands the reply here, and a toast tells the user.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.widget.Toast;

import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

class DocumentEmailCallback extends JsonCallback {

    final Context context;

    DocumentEmailCallback(Context context, String url) {
        super(url);
        this.context = context;
    }

    /**
     * A toast tells whether the server took the request.
     */
    @Override
    public void onResponse(JSONObject json) {
        // A null reply or any response other than 200 counts as failure; {"response":500} gives
        // the failure toast.
        boolean sent = json != null && json.optInt("response") == 200;
        Toast.makeText(context, sent ? "The document has been emailed to you" : "Unable to email the document",
                Toast.LENGTH_LONG).show();
    }
}
