/*
 * Reacts to a new sort choice in the spinner. It saves the position as the aaqSortOrder
 * preference, sets the activity's sorting flag, and slides every existing row 100 dp to the right
 * while fading it out. Rows on screen animate over 300 ms and are counted; off-screen rows jump at
 * once. Two delayed steps follow: at 350 ms the list is rerendered from activity.questions and
 * animated back in, and at 450 ms the sorting flag is cleared.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.os.Handler;

import au.com.welvavan.evie.Models.AppUtils;

import com.jaredrummler.materialspinner.MaterialSpinner;

class SortSpinnerListener implements MaterialSpinner.OnItemSelectedListener {

    final InteractiveSessionActivity activity;

    SortSpinnerListener(InteractiveSessionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
        AppUtils.putIntPreference(activity.getApplication(), "aaqSortOrder", position);

        activity.sorting = true;

        int toFade = 0;

        for (int i= 0; i < activity.questions.size(); i++) {
            String questionId = activity.questions.get(i).getId();

            if (activity.questionViews.containsKey(questionId)) {
                if (activity.isVisibleOnScreen(activity.questionViews.get(questionId).root)) {
                    activity.questionViews.get(questionId).root.animate()
                            .translationX(AppUtils.dpToPx(100, activity))
                            .alpha(0.0f)
                            .setDuration(300)
                            .start();

                    toFade++;
                } else {
                    activity.questionViews.get(questionId).root.animate()
                            .translationX(AppUtils.dpToPx(100, activity))
                            .alpha(0.0f)
                            .setDuration(0)
                            .start();
                }
            }
        }

        // The 350 ms delay outlasts the 300 ms fade, so rows are fully faded before the reorder.
        // new Handler() binds to the looper of the thread that called this method.
        new Handler().postDelayed(new SortDelayRunnable(this, toFade), 350);
        new Handler().postDelayed(new ClearSortFlagRunnable(this), 450);
    }
}
