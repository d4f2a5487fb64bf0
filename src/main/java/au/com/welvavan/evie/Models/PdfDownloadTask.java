package au.com.welvavan.evie.Models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import au.com.welvavan.evie.Models.network.AssetDownloader;

import java.io.File;

/**
 * Downloads a PDF into the cache directory and opens it in a PDF viewer. A failed download shows
 * a toast.
 */
class PdfDownloadTask extends AsyncTask<String, Void, File> {

    final Context context;

    PdfDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        File file = new File(context.getCacheDir(), "document.pdf");
        try {
            AssetDownloader.fetch(urls[0], file);
            return file;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * The viewer gets the file through the app's file provider, with read access.
     */
    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, "Unable to download document", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
