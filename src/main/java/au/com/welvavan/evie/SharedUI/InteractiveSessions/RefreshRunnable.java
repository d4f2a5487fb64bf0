/*
 * Calls the activity's refresh when run, so a refresh can be posted to a handler or the UI thread.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

class RefreshRunnable implements Runnable {

    final InteractiveSessionActivity activity;

    RefreshRunnable(InteractiveSessionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.refresh();
    }
}
