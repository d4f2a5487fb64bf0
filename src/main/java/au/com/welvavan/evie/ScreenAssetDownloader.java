package au.com.welvavan.evie;

import au.com.welvavan.evie.Models.LoaderCallback;

class ScreenAssetDownloader extends ProjectAssetDownloader {

    ScreenAssetDownloader(Loader loader, LoaderCallback callback) {
        super(loader, callback);
    }

    /**
     * The current screen is shown once its actions' assets are fetched. An action whose asset
     * failed shows its label instead.
     */
    @Override
    protected void onFinished(boolean success) {
        loader.showPortalUi();
    }
}
