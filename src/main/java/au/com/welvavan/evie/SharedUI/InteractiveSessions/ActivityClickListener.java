/*
 * Forwards a click on any view it is attached to into the activity's onButtonClicked, passing the
 * clicked view so the activity can tell buttons apart.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final InteractiveSessionActivity activity;

    ActivityClickListener(InteractiveSessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onButtonClicked(view);
    }
}
