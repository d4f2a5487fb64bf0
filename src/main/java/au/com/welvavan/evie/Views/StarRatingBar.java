package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppUtils;

/**
 * A row of five stars. Tapping a star rates that many: it and the stars before it show the
 * selected drawable tinted with the highlight colour.
 */
public class StarRatingBar extends LinearLayout implements View.OnClickListener {

    static final int STAR_COUNT = 5;

    private int starRes;
    private int selectedStarRes;
    private int highlightColour;
    // 1-based; 0 until a star is tapped
    private int selectedIndex = 0;

    public StarRatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * colour fills the bar behind the stars.
     */
    public void configure(int starRes, int selectedStarRes, int highlightColour, int colour) {
        this.starRes = starRes;
        this.selectedStarRes = selectedStarRes;
        this.highlightColour = highlightColour;
        setBackgroundColor(colour);
    }

    public void createStars() {
        removeAllViews();
        int padding = AppUtils.dpToPx(12, getContext());
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            star.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setPadding(padding, padding, padding, padding);
            star.setOnClickListener(this);
            addView(star);
        }
        updateStars();
    }

    @Override
    public void onClick(View star) {
        selectedIndex = indexOfChild(star) + 1;
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            boolean selected = i < selectedIndex;
            star.setImageResource(selected ? selectedStarRes : starRes);
            if (selected) {
                star.setColorFilter(highlightColour, PorterDuff.Mode.SRC_IN);
            } else {
                star.clearColorFilter();
            }
        }
    }

    /**
     * The number of stars picked, 1 for the first; 0 while none is.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The rating, 1 to 5.
     */
    public int getAnswer() {
        return selectedIndex;
    }
}
