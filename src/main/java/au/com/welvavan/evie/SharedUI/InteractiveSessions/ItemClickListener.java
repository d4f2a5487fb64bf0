/*
 * Bound to one question row, it reports that question's id to the activity on each click. The id
 * is read at click time from the captured AaqQuestion object.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ListRenderRunnable parent;
    final AaqQuestion question;

    ItemClickListener(ListRenderRunnable parent, AaqQuestion question) {
        this.parent = parent;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        parent.activity.onQuestionClicked(question.getId());
    }
}
