package au.com.welvavan.evie;

import au.com.welvavan.evie.Models.LoaderCallback;
import au.com.welvavan.evie.Models.network.AssetDownloader;

class ScreenAssetDownloader extends AssetDownloader {

    final Loader loader;

    ScreenAssetDownloader(Loader loader, LoaderCallback callback) {
        super(loader, callback);
        this.loader = loader;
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
