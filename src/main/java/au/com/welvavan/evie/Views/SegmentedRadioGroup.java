package au.com.welvavan.evie.Views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppUtils;

/**
 * A row of equal segments, one per option, of which one can be picked. The picked segment is
 * filled with the highlight colour. Nothing is picked at first.
 */
public class SegmentedRadioGroup extends LinearLayout implements View.OnClickListener {

    private float textSize = 16;
    private int buttonBackgroundColour;
    private int selectedTextColour;
    private int unselectedTextColour;
    private int highlightColour;
    private int selectedIndex = -1;

    public SegmentedRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * In sp, for segments made by later setOptions calls.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setButtonBackgroundColour(int colour) {
        buttonBackgroundColour = colour;
    }

    public void setSelectedTextColour(int colour) {
        selectedTextColour = colour;
    }

    public void setUnselectedTextColour(int colour) {
        unselectedTextColour = colour;
    }

    public void setHighlightColour(int colour) {
        highlightColour = colour;
    }

    /**
     * Replaces the segments with one per label, in array order, and clears the pick.
     */
    public void setOptions(String[] options) {
        removeAllViews();
        selectedIndex = -1;
        int gap = AppUtils.dpToPx(1, getContext());
        for (String option : options) {
            TextView segment = new TextView(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(gap, 0, gap, 0);
            segment.setLayoutParams(params);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(textSize);
            segment.setText(option);
            segment.setOnClickListener(this);
            addView(segment);
        }
        updateSegments();
    }

    @Override
    public void onClick(View segment) {
        selectedIndex = indexOfChild(segment);
        updateSegments();
    }

    private void updateSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == selectedIndex ? highlightColour : buttonBackgroundColour);
            segment.setTextColor(i == selectedIndex ? selectedTextColour : unselectedTextColour);
        }
    }

    public boolean hasSelection() {
        return selectedIndex >= 0;
    }

    /**
     * The picked option's index in the setOptions array, or -1 when none is picked.
     */
    public int getAnswer() {
        return selectedIndex;
    }
}
