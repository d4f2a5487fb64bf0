/*
 * Hides the given view and then resets its alpha to fully opaque. This way the view is visible
 * again if it is shown after a fade.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class HideViewRunnable implements Runnable {

    final InteractiveSessionActivity activity;
    final View view;

    HideViewRunnable(InteractiveSessionActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
        view.setAlpha(1.0f);
    }
}
