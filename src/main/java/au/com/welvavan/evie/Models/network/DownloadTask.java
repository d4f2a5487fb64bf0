package au.com.welvavan.evie.Models.network;

import android.os.AsyncTask;

class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    final AssetDownloader downloader;

    DownloadTask(AssetDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return downloader.downloadAll();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        downloader.onFinished(success);
    }
}
