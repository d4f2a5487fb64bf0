package au.com.welvavan.evie;

import au.com.welvavan.evie.Models.LoaderCallback;
import au.com.welvavan.evie.Models.network.AssetDownloader;

class ProjectAssetDownloader extends AssetDownloader {

    final Loader loader;

    ProjectAssetDownloader(Loader loader, LoaderCallback callback) {
        super(loader, callback);
        this.loader = loader;
    }

    /**
     * The portal is shown once the design's assets are fetched. One that failed leaves its image
     * out.
     */
    @Override
    protected void onFinished(boolean success) {
        loader.showPortal();
    }
}
