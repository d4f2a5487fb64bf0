/*
 * Background drawable that fills its bounds with white and then paints a light grey rectangle over
 * the full height between a left and a right inset. All insets default to 0, so with no arguments
 * the grey covers everything.
 */
package au.com.welvavan.evie.Views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {

    Paint dividerPaint;
    Paint backgroundPaint;

    private int leftInset = 0;
    private int rightInset = 0;

    public DividerDrawable() {
        initPaints();
    }

    public DividerDrawable(int inset) {
        leftInset = inset;
        initPaints();
    }

    public DividerDrawable(int leftInset, int rightInset) {
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        initPaints();
    }

    private void initPaints() {
        dividerPaint = new Paint();
        dividerPaint.setColor(0xffeeeeee);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), backgroundPaint);
        // The left edge is the raw inset and is not offset by bounds.left, while the right edge is
        // measured from bounds.right. For example, with bounds 0 to 300 and insets 16 and 8, the
        // grey spans x 16 to 292.
        canvas.drawRect(leftInset, getBounds().top, getBounds().right - rightInset, getBounds().bottom, dividerPaint);
    }

    /**
     * Alpha and colour filters are ignored, so the colours set in initPaints always apply.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.UNKNOWN;
    }
}
