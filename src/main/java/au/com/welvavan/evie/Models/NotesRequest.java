package au.com.welvavan.evie.Models;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the notes e-mail request.
 */
public class NotesRequest {

    /**
     * The base request with the address to send the notes to, or null if it cannot be built.
     */
    public static JSONObject create(Context context, String email) {
        try {
            return ContentStore.baseRequest(context).put("email", email);
        } catch (JSONException e) {
            return null;
        }
    }
}
