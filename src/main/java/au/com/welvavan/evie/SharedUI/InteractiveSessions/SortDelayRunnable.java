/*
 * Run from a Handler once the fade-out delay ends, it posts ScrollAnimateRunnable onto the UI
 * thread. It carries the count of rows that faded visibly.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

class SortDelayRunnable implements Runnable {

    final SortSpinnerListener parent;
    final int count;

    SortDelayRunnable(SortSpinnerListener parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    @Override
    public void run() {
        parent.activity.runOnUiThread(new ScrollAnimateRunnable(this));
    }
}
