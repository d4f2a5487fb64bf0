/*
 * Yes/no answer widget. After the base headings it appends a two-option segmented radio group, 60
 * dp tall, that uses the highlight colour. Answer values come straight from the group, so option
 * order matters: "No" is listed first and "Yes" second.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.interactive.QuestionModel;
import au.com.welvavan.evie.Views.SegmentedRadioGroup;

public class SegmentedQuestion extends QuestionWidget {

    private SegmentedRadioGroup radioGroup;

    @Override
    public void addQuestionViews(Context context, LinearLayout layout, int highlightColour, QuestionModel question) {
        super.addQuestionViews(context, layout, highlightColour, question);

        // Created here, so isAnswered and getAnswer only work after addQuestionViews has run.
        radioGroup = new SegmentedRadioGroup(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(60, context));
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setTextSize(22);
        radioGroup.setButtonBackgroundColour(0xFFEEEEEE);
        radioGroup.setSelectedTextColour(Color.WHITE);
        radioGroup.setUnselectedTextColour(0xFF95969A);
        radioGroup.setHighlightColour(highlightColour);
        radioGroup.setOptions(new String[]{ "No", "Yes" });
        layout.addView(radioGroup);
    }

    @Override
    public boolean isAnswered() {
        return radioGroup.hasSelection();
    }

    @Override
    public int getAnswer() {
        // Returns whatever SegmentedRadioGroup reports for the chosen option, without any mapping
        // of its own.
        return radioGroup.getAnswer();
    }
}
