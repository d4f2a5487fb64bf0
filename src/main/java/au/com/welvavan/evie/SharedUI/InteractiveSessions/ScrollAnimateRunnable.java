/*
 * Finishes the sort animation. It rerenders the question list in its current order without a
 * transition, scrolls to the top, and animates every row back to its resting position and full
 * opacity after a 100 ms delay.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

class ScrollAnimateRunnable implements Runnable {

    final SortDelayRunnable parent;

    ScrollAnimateRunnable(SortDelayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.refreshQuestionList(false);
        parent.parent.activity.scrollView.scrollTo(0, 0);
        for (int i = 0; i < parent.parent.activity.questions.size(); i++) {
            // Rows that were faded out animate back in; the rest appear at once
            if (i < parent.count) {
                // The first count rows, matching those that faded visibly, slide back over 300 ms.
                // For example, with count 3 the first three questions in the new order animate in,
                // and every other row snaps back at once.
                parent.parent.activity.questionViews.get(parent.parent.activity.questions.get(i).getId()).root.animate()
                        .translationX(0)
                        .alpha(1.0f)
                        .setStartDelay(100)
                        .setDuration(300)
                        .start();
            } else {
                parent.parent.activity.questionViews.get(parent.parent.activity.questions.get(i).getId()).root.animate()
                        .translationX(0)
                        .alpha(1.0f)
                        .setStartDelay(100)
                        .setDuration(0)
                        .start();
            }
        }
    }
}
