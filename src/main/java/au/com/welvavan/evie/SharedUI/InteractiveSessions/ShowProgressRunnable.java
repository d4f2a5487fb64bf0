/*
 * Makes the activity's progress view visible when run; it is the counterpart of
 * HideProgressRunnable for posting to the UI thread.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final InteractiveSessionActivity activity;

    ShowProgressRunnable(InteractiveSessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.VISIBLE);
    }
}
