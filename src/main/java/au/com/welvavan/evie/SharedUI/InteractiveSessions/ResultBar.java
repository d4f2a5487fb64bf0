/*
 * Custom view that draws a filled bar from the left edge whose width is percent times the view
 * width. percent is a fraction: 0.25 on a 400 px wide view fills 100 px.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ResultBar extends View {

    private float percent = 0;
    private Paint barPaint;

    public ResultBar(Context context) {
        super(context);
    }

    public ResultBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setBarColour has created the paint, or while percent is zero.
        if (barPaint == null || percent == 0) {
            return;
        }

        canvas.drawRect(0, 0, (int)(this.getWidth() * percent), this.getHeight(), barPaint);
    }

    public void setBarColour(int colour) {
        barPaint = new Paint();
        barPaint.setColor(colour);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // invalidate schedules onDraw so the new width is shown.
        invalidate();
    }
}
