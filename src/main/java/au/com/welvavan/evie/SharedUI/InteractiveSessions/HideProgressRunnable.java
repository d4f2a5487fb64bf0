/*
 * Hides the activity's progress view by setting it to GONE; being a Runnable, it can be posted to
 * the UI thread.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final InteractiveSessionActivity activity;

    HideProgressRunnable(InteractiveSessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.GONE);
    }
}
