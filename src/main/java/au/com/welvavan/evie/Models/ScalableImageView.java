package au.com.welvavan.evie.Models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose height is a ratio of its width. Callers set the ratio under four names;
 * heightRatio is the one measured with, and the others stand in for it while it is 0.
 */
public class ScalableImageView extends ImageView {

    public float heightRatio;
    public float scaleRatio;
    public float aspectRatio;
    public float scale;

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first ratio that is set wins. With none set, the view measures as a plain image.
        float ratio = heightRatio != 0 ? heightRatio : scaleRatio != 0 ? scaleRatio : aspectRatio != 0 ? aspectRatio : scale;
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // As in RatioImageView, the measured width is the full spec width and only the height
        // follows the ratio: 400 wide at 0.55 is 220 high.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
