package au.com.welvavan.evie.Models.network;

import android.content.Context;

import au.com.welvavan.evie.Models.AssetUtils;
import au.com.welvavan.evie.Models.LoaderCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads queued assets (root + name) into AssetUtils' directory in the background, then calls
 * onFinished on the main thread.
 */
public abstract class AssetDownloader {

    final Context context;
    final LoaderCallback callback;
    final ArrayList<String[]> pending = new ArrayList<String[]>();

    protected AssetDownloader(Context context, LoaderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void add(String root, String name) {
        pending.add(new String[]{root, name});
    }

    public int pendingCount() {
        return pending.size();
    }

    public void start() {
        callback.showLoadingMessage("Downloading files...");
        new DownloadTask(this).execute();
    }

    /**
     * success is false when any asset could not be fetched. The ones fetched are kept.
     */
    protected abstract void onFinished(boolean success);

    /**
     * Runs in the background and empties the queue.
     */
    boolean downloadAll() {
        boolean success = true;
        while (!pending.isEmpty()) {
            String[] asset = pending.remove(0);
            try {
                fetch(asset[0] + asset[1], AssetUtils.getAssetFile(context, asset[1]));
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * GETs url into file. Throws on any HTTP status but 200, before the file is written.
     */
    public static void fetch(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            byte[] data = JsonCallback.readAll(connection.getInputStream());
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } finally {
            connection.disconnect();
        }
    }
}
