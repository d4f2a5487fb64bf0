package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The start-up screen's busy sign: an arc that turns while running and is hidden otherwise.
 */
public class ANLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;
    private float angle;

    public ANLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        setVisibility(INVISIBLE);
    }

    public void setRunning(boolean running) {
        this.running = running;
        setVisibility(running ? VISIBLE : INVISIBLE);
        invalidate();
    }

    /**
     * Each frame draws the arc a little further round and asks for the next one while running.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, angle, 270, false, paint);
        angle = (angle + 12) % 360;
        postInvalidateDelayed(16);
    }
}
