package au.com.welvavan.evie.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view that displays a scaled image at a given fixed ratio
 */
public class RatioImageView extends ImageView {
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;
    public static final int LEFT_PADDED = 4;
    public static final int RIGHT_PADDED = 5;
    public static final int FILL_PADDED = 6;

    private Bitmap bitmap;
    private RectF bounds;
    private Paint paint;
    private float formatWidth = 1;
    private float formatRatio = 0.5f;
    private int layoutRule = LEFT;
    private int paddingSize = 0;

    public RatioImageView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Initialise image rendering paint
     */
    private void initPaint() {
        paint = new Paint();
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            // With no bitmap, the whole view is filled light grey.
            canvas.drawARGB(255, 230, 230, 230);
        }
        else {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The height is the width minus padding, times formatWidth, times formatRatio. For
            // example, 400 wide with FILL_PADDED, padding 20, formatWidth 1 and ratio 0.5 gives
            // 360, so the height is 180.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            switch (layoutRule) {
                case RatioImageView.FILL_PADDED:
                    width -= paddingSize * 2;
                    break;

                case RatioImageView.LEFT_PADDED:
                case RatioImageView.RIGHT_PADDED:
                    width -= paddingSize;
                    break;
            }
            width = (int)(width * formatWidth);
            int height = (int)(width * formatRatio);
            // The measured width is always the full spec width; only the height follows the ratio.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
        catch (Exception ex) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the same reduction as onMeasure, so the drawn width matches the measured height.
        int expectedWidth = w;
        switch (layoutRule) {
            case FILL_PADDED:
                expectedWidth -= paddingSize * 2;
                break;

            case LEFT_PADDED:
            case RIGHT_PADDED:
                expectedWidth -= paddingSize;
                break;
        }
        expectedWidth = (int)(expectedWidth * formatWidth);

        // calculate where the image overlay should be displayed
        float left = 0;
        switch (layoutRule) {
            case LEFT_PADDED:
            case FILL_PADDED:
                // display at left padding position
                left = paddingSize;
                break;

            case CENTER:
                // position centrally
                left = (w - expectedWidth) / 2;
                break;

            case RIGHT_PADDED:
                // Falls through to RIGHT after shrinking w. For example, w 400, padding 20 and
                // formatWidth 1 give width 380 at left 0, ending 20 short of the edge.
                w -= paddingSize;
            case RIGHT:
                // position on the right edge
                left = w - expectedWidth;
                break;
        }

        // create bounds for this
        bounds = new RectF(left, 0, left + expectedWidth, h);
    }

    /**
     * Set the format ratio to width
     * @param newRatio New format ratio
     */
    public void setFormatRatio(float newRatio) {
        // Negative ratios are ignored; there is no upper bound.
        if (newRatio >= 0) {
            formatRatio = newRatio;
        }
    }

    /**
     * Set the overall format width
     * @param newWidth New format width (normalized 0.0 / 1.0)
     */
    public void setFormatWidth(float newWidth) {
        if (newWidth >= 0 && newWidth <= 1.0f) {
            formatWidth = newWidth;
        }
    }

    @Override
    public void setImageBitmap(Bitmap newBitmap) {
        // display this bitmap
        bitmap = newBitmap;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable newDrawable) {
        // Non-bitmap drawables and null are ignored, and the previous bitmap stays shown.
        if (newDrawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)newDrawable).getBitmap();
            invalidate();
        }
    }

    /**
     * Set the layout rule type
     * @param newRule New layout type constant
     */
    public void setLayoutRule(int newRule) {
        // Relies on the rule constants running 1 to 6 without gaps; out-of-range values are
        // ignored.
        if (newRule < LEFT || newRule > FILL_PADDED) { return; }
        layoutRule = newRule;
    }

    /**
     * Set the padding size for certain layout rules
     * @param newSize New padding size in pixels
     */
    public void setPaddingSize(int newSize) {
        if (newSize >= 0) {
            paddingSize = newSize;
        }
    }

}
