/*
 * Holds one view and, when run, takes it out of the loader's root layout.
 */
package au.com.welvavan.evie;

import android.view.View;

class HideMessageRunnable implements Runnable {

    final Loader loader;
    final View view;

    HideMessageRunnable(Loader loader, View view) {
        this.loader = loader;
        this.view = view;
    }

    /**
     * Removes an auto-dismissed message. Nothing is reloaded.
     */
    @Override
    public void run() {
        // ViewGroup ignores removing a view that is no longer its child.
        loader.rootLayout.removeView(view);
    }
}
