/*
 * A plain view that draws a single filled circle and measures itself as a square. The colour
 * arrives through the SecondaryColorable interface and is stored in colour, initPaint rebuilds the
 * paint from it, and onDraw draws with that paint.
 */
package au.com.welvavan.evie.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import au.com.welvavan.evie.SharedUI.HelpScreens.SecondaryColorable;

public class CircleColorView extends View implements SecondaryColorable
{

  private Paint paint;
  private int colour;

  public CircleColorView(Context context)
  {
    super(context);
    initialize();
  }

  public CircleColorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize();
  }

  public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize();
  }

  private void initialize()
  {
    // Shows red in the layout editor and white at run time until a colour is set.
    colour = (this.isInEditMode() ? Color.RED : Color.WHITE);
    initPaint();
  }

  private void initPaint()
  {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(colour);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
        paint);
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

    // Takes the smaller offered size for both sides, so 300 by 200 gives 200 by 200, and a circle
    // with half the width as its radius fits. Only the sizes are used; the spec modes are ignored.
    int smallest = (measuredWidth > measuredHeight) ? measuredHeight : measuredWidth;
    setMeasuredDimension(smallest, smallest);
  }

  @Override
  public void setSecondaryColor(int colour)
  {
    // Stores the colour, rebuilds the paint from it and redraws.
    this.colour = colour;
    initPaint();
    invalidate();
  }
}
