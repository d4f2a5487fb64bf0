/*
 * An image view that draws its stored bitmap scaled to the view width and aligned to the bottom
 * edge. onSizeChanged works out source and destination rectangles from that bitmap, and onDraw
 * paints with them in place of the normal ImageView drawing.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomLockedImageView extends ImageView
{

  private Bitmap bitmap;
  private Rect srcRect, dstRect;

  public BottomLockedImageView(Context context)
  {
    super(context);
  }

  public BottomLockedImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public BottomLockedImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    if (bitmap != null && dstRect != null) {
      canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }
  }

  // Scales the bitmap to the view width and keeps its bottom edge in view,
  // clipping from the top when it is taller than the view.
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    if (bitmap == null) {
      return;
    }

    // Example: a 100x200 bitmap in a 300x400 view scales by 3, giving a height of 600.
    float widthMultiply = (float) w / (float) bitmap.getWidth();
    int heightResized = (int) (bitmap.getHeight() * widthMultiply);

    if (heightResized > h) {
      dstRect = new Rect(0, 0, w, h);

      // Converts the excess back to bitmap rows. In the 300x400 example, 200 view pixels become
      // 200 / 3, which truncates to 66 rows cut from the top.
      int heightClip = (int) ((heightResized - h) / widthMultiply);
      srcRect = new Rect(0, heightClip, bitmap.getWidth(), bitmap.getHeight());
    } else {
      // A shorter image sits against the bottom with empty space above. A null source rectangle
      // draws the whole bitmap.
      dstRect = new Rect(0, h - heightResized, w, h);
      srcRect = null;
    }
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    // Only stores the bitmap and neither passes it to ImageView nor recomputes the rectangles, so
    // it must be set before the view gets its size for anything to be drawn.
    this.bitmap = bitmap;
  }
}
