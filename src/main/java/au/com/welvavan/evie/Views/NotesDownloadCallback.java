/*
 * Reply handler that starts a system download, dismisses its dialog and opens the system downloads
 * screen; the reply itself is not read. Any exception from queueing the download or starting the
 * screen shows the retry view instead.
 */
package au.com.welvavan.evie.Views;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import au.com.welvavan.evie.Models.network.JsonCallback;

import org.json.JSONObject;

class NotesDownloadCallback extends JsonCallback
{
    final LoginDialog owner;

    NotesDownloadCallback(LoginDialog dialog, String url) {
        super(url);
        owner = dialog;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            String url = TextUtils.htmlEncode("");
            Log.i("EVENTAPP", url);
            // The request is queued before the dialog closes, and the returned reference is not
            // kept.
            Long reference = ((DownloadManager) owner.getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new
                    DownloadManager.Request(Uri.parse(url)));
            owner.dismiss();
            // ACTION_VIEW_DOWNLOADS opens the system downloads list, started from the dialog's
            // context.
            Intent intent = new Intent();
            intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            owner.getContext().startActivity(intent);
        } catch (Exception e) {
            owner.showRetry();
        }
    }
}
