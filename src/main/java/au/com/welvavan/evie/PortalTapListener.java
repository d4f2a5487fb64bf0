package au.com.welvavan.evie;

import android.view.View;

class PortalTapListener implements View.OnClickListener {

    final Loader loader;

    PortalTapListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * A grid tile is tagged with its project id.
     */
    @Override
    public void onClick(View v) {
        if (loader.animating) {
            return;
        }
        loader.handleProjectCode((String) v.getTag());
    }
}
