/*
 * Base for answer widgets in a question form. addQuestionViews appends a "Question" heading, the
 * question text in a grey box and a "Select an Answer" heading to a vertical layout. Subclasses
 * override it, call the base first, then append their own answer control. In the subclasses shown,
 * isAnswered and getAnswer read that control, so addQuestionViews must run before them.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.interactive.QuestionModel;

public abstract class QuestionWidget {

    /**
     * Saved by addQuestionViews for subclasses to reuse.
     */
    protected int highlightColour;

    private TextView createHeading(Context context, String heading, int colour, int padding) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layout);
        textView.setTextSize(22);
        textView.setTextColor(colour);
        textView.setText(heading);
        // Only bottom padding is set, which separates the heading from the view below it.
        textView.setPadding(0, 0, 0, padding);
        return textView;
    }

    /**
     * bottomMargin doubles as the inner padding on all four sides, so one spacing value sets both
     * the margin and the padding.
     */
    public TextView createQuestionText(Context context, String question, int bottomMargin) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.bottomMargin = bottomMargin;
        textView.setLayoutParams(layout);
        textView.setTextSize(18);
        textView.setTextColor(0xFF4D4D4D);
        textView.setBackgroundColor(0xFFEEEEEE);
        textView.setPadding(bottomMargin, bottomMargin, bottomMargin, bottomMargin);
        textView.setText(question);
        return textView;
    }

    public void addQuestionViews(Context context, LinearLayout layout, int highlightColour, QuestionModel question) {
        // 14 dp converted to pixels for this device. It sets the heading bottom padding and the
        // question box's margin and padding.
        int baseSpacing = AppUtils.dpToPx(14, context);
        this.highlightColour = highlightColour;

        layout.addView(createHeading(context, "Question", highlightColour, baseSpacing));
        layout.addView(createQuestionText(context, question.text, baseSpacing));
        layout.addView(createHeading(context, "Select an Answer", highlightColour, baseSpacing));
    }

    public abstract boolean isAnswered();
    public abstract int getAnswer();
}
