/*
 * An image view that paints a filled circle behind its image, taking the starting fill colour from
 * the app settings when it is constructed.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.AppSettings;

public class CircleButtonView extends ImageView
{

  Paint paint;

  public CircleButtonView(Context context)
  {
    super(context);
    initPaint();
  }

  public CircleButtonView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initPaint();
  }

  public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint()
  {
    paint = new Paint();
    paint.setAntiAlias(true);
    // Colour 29 from the app settings is the default fill.
    paint.setColor(AppSettings.getInstance(getContext()).getColour(29));
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Drawn before the image so the icon sits on top of the circle. The radius is half the width.
    canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f,
        paint);
    super.onDraw(canvas);
  }

  public void setCircleColour(int colour)
  {
    // Changes the paint without invalidating, so the new colour shows on the next redraw.
    paint.setColor(colour);
  }
}
