package au.com.welvavan.evie;

import android.view.View;

import au.com.welvavan.evie.Models.screens.ScreenAction;

class PortalClickListener implements View.OnClickListener {

    final Loader loader;

    PortalClickListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * Each view of a screen portal is tagged with its ScreenAction. Taps during a fade-out are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (loader.animating) {
            return;
        }
        loader.handleScreenAction((ScreenAction) v.getTag());
    }
}
