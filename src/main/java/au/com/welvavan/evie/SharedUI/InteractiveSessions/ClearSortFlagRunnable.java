/*
 * Clears the activity's sorting flag. The sort listener posts it 450 ms after a sort starts, which
 * is after the reorder step.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

class ClearSortFlagRunnable implements Runnable {

    final SortSpinnerListener parent;

    ClearSortFlagRunnable(SortSpinnerListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.sorting = false;
    }
}
