/*
 * Star rating answer widget. After the base headings it appends a 100 dp tall StarRatingBar,
 * configured with the normal and selected star drawables, the highlight colour and a light grey,
 * and then builds its stars.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.content.Context;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.interactive.QuestionModel;
import au.com.welvavan.evie.Views.StarRatingBar;
import au.com.thinkbusinessevents.aiec2018.R;

public class StarRatingQuestion extends QuestionWidget {

    private StarRatingBar ratingBar;

    @Override
    public void addQuestionViews(Context context, LinearLayout layout, int highlightColour, QuestionModel question) {
        super.addQuestionViews(context, layout, highlightColour, question);

        ratingBar = new StarRatingBar(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(100, context));
        ratingBar.setLayoutParams(layoutParams);
        ratingBar.configure(R.drawable.feedback_star, R.drawable.feedback_star_selected, highlightColour, 0xFFEEEEEE);
        ratingBar.createStars();
        layout.addView(ratingBar);
    }

    @Override
    public boolean isAnswered() {
        // A selected index of 0 or below counts as unanswered, so only an index of 1 or higher is
        // an answer.
        return ratingBar.getSelectedIndex() > 0;
    }

    @Override
    public int getAnswer() {
        // The value comes from StarRatingBar.getAnswer, which is separate from the selected index
        // tested above.
        return ratingBar.getAnswer();
    }
}
