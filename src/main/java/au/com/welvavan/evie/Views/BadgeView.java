/*
 * A text view that paints a filled circle and a circular outline behind its text, and can pop
 * itself into view with a scale and rotation animation. Callers set colours through setColours or
 * setCircleColour. Each builds a new Paint and invalidates, and onDraw paints whichever circles
 * have a paint before the text draws on top.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppUtils;

public class BadgeView extends TextView
{

  /**
   * Both stay null until a colour setter runs, and onDraw skips a null one, so an uncoloured badge
   * shows only its text.
   */
  private Paint fillPaint, borderPaint;

  public BadgeView(Context context)
  {
    super(context);
  }

  public BadgeView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public BadgeView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void animateIn()
  {
    // Runs only when the badge is hidden, so calling it on a visible badge does not restart the
    // animation.
    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);

      // Starts at a tenth of full size, turned a quarter turn back. The overshoot interpolator
      // swings slightly past full size and zero rotation before settling.
      setScaleX(0.1f);
      setScaleY(0.1f);
      setRotation(-90f);
      animate().setInterpolator(new OvershootInterpolator()).scaleX(1).scaleY(1).rotation(0f)
          .start();
    }
  }

  public void setColours(int circleColour, int borderColour)
  {
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(circleColour);

    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColour);
    borderPaint.setStyle(Paint.Style.STROKE);
    // The outline is 2 dp wide, converted to pixels for the current screen.
    borderPaint.setStrokeWidth(AppUtils.dpToPx(2, getContext()));

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    if (fillPaint != null) {
      // The radius is half the canvas width, so the circle fits only when the view is at least as
      // tall as it is wide.
      canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
          fillPaint);
    }
    if (borderPaint != null) {
      canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
          borderPaint);
    }

    // Called last so the text draws over the circle.
    super.onDraw(canvas);
  }

  public void setCircleColour(int colour)
  {
    // Replaces only the fill paint; the border paint set by setColours is kept.
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(colour);
    invalidate();
  }
}
