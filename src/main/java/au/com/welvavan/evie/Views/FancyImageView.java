/*
 * An image view with dragging, pinch zoom and double-tap zoom, all driven by a transform that the
 * class keeps in matrix and applies with setImageMatrix. onTouchEvent refuses every event while
 * ready is false. ready is cleared while a zoom animation or a finger lift is being handled, and
 * set again by markReady, by finished zoom animations and by snapToBounds. Events go to a gesture
 * detector first: a double tap toggles between the fit scale and a 2x zoom, and a single tap calls
 * snapToBounds. Drags and pinches are handled after that. minScale, the scale at which the whole
 * drawable fits, is computed before the first draw and whenever a bitmap is set.
 */
package au.com.welvavan.evie.Views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.MatrixEvaluator;

public class FancyImageView extends ImageView
{

  /**
   * The transform being built. toggleZoom and zoomToPoint replace it with a new Matrix, while
   * drags and pinches edit it in place and copy it to the view.
   */
  Matrix matrix = new Matrix();

  /**
   * The scale at which the whole drawable fits inside the view. toggleZoom compares the current
   * scale with it exactly.
   */
  private float minScale;

  private GestureDetector gestureDetector;
  /**
   * A copy of matrix taken when a drag or pinch starts. Each move rebuilds from it, so changes do
   * not compound.
   */
  private Matrix savedMatrix = new Matrix();

  /**
   * 0 means no gesture is in progress.
   */
  private int mode = 0;
  private PointF startPoint = new PointF();
  private PointF midPoint = new PointF();
  private float oldDist = 1f;
  private float[] touchCoords = null;

  /**
   * The last ratio accepted during the current pinch. It is reset to 1 when a pinch starts and
   * reapplied when a step would leave the allowed scale range.
   */
  private float lastScale = 1f;

  /**
   * Starts false, so the view takes no touches until something sets it.
   */
  boolean ready = false;

  public FancyImageView(Context context)
  {
    super(context);
    setup();
  }

  public FancyImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setup();
  }

  public FancyImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setup();
  }

  /**
   * Straight-line distance in pixels between the first two pointers.
   */
  private float spacing(MotionEvent event)
  {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * Writes the point halfway between the first two pointers into the given object, reusing it.
   */
  private void setMidPoint(PointF point, MotionEvent event)
  {
    float x = event.getX(0) + event.getX(1);
    float y = event.getY(0) + event.getY(1);
    point.set(x / 2, y / 2);
  }

  private void setup()
  {
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
    {
      @Override
      public boolean onPreDraw()
      {
        // Removes itself so the fit scale is computed once, just before the first draw, when the
        // width and height are known. Returning true lets that draw go ahead.
        getViewTreeObserver().removeOnPreDrawListener(this);
        updateMinScale();

        return true;
      }
    });

    gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
    {

      @Override
      public boolean onDoubleTap(MotionEvent e)
      {
        toggleZoom(e.getX(), e.getY());
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e)
      {
        // Does nothing during a pinch. Otherwise a tap on a visible image pulls it back if it has
        // been dragged too far.
        if (mode != 2) {

          if (FancyImageView.this.getVisibility() == VISIBLE) {
            FancyImageView.this.snapToBounds();
          }
        }

        return true;
      }
    });
  }

  final void updateMinScale()
  {
    Drawable d = getDrawable();
    if (d != null) {
      int width = getWidth();
      int height = getHeight();
      // Example: a 1000x500 drawable in a 500x500 view gives 0.5 and 1, so minScale is 0.5 and the
      // whole image fits. With no drawable, minScale keeps its old value.
      float scaleWidth = width / (float) d.getIntrinsicWidth();
      float scaleHeight = height / (float) d.getIntrinsicHeight();
      minScale = Math.min(scaleWidth, scaleHeight);
    }
  }

  public void recycleBitmap()
  {
    Drawable d = getDrawable();
    if (d != null && d instanceof BitmapDrawable) {
      ((BitmapDrawable) d).getBitmap().recycle();
      // Clears the drawable after recycling so the view no longer draws the freed bitmap.
      setImageDrawable(null);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  protected void toggleZoom(float x, float y)
  {
    float[] currentMatrixValues = new float[9];
    matrix.getValues(currentMatrixValues);

    // Uses exact float equality, so only a matrix set to minScale itself, as the zoom-out branch
    // does, counts as fitted. Any other scale zooms out.
    if (currentMatrixValues[Matrix.MSCALE_X] == minScale) {
      ready = false;
      // Converts the tapped point from view to image coordinates and negates it, so translating by
      // this puts that image point at the origin.
      float newTranslateX = -(x - currentMatrixValues[Matrix.MTRANS_X]) / currentMatrixValues[Matrix.MSCALE_X];
      float newTranslateY = -(y - currentMatrixValues[Matrix.MTRANS_Y]) / currentMatrixValues[Matrix.MSCALE_Y];

      // Example: in a 400-wide view at scale 0.5 with no offset, a tap at x 100 is image x 200.
      // The translate becomes -200 + 200 = 0, and scaling by 2 about x 200 maps image x 200 to
      // 2*200 - 200 = 200, the centre. The resulting scale is 2 in absolute terms, whatever the
      // old scale was.
      float newTranslateXOffset = newTranslateX + getWidth() / 2f;
      float newTranslateYOffset = newTranslateY + getHeight() / 2f;

      matrix = new Matrix();
      matrix.setTranslate(newTranslateXOffset, newTranslateYOffset);
      matrix.postScale(2f, 2f, getWidth() / 2f, getHeight() / 2f);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        // Animates from the current image matrix to the target over 400 ms, with MatrixEvaluator
        // interpolating between them. ready becomes true only when the animation ends.
        ObjectAnimator transformAnimator = ObjectAnimator
            .ofObject(this, "imageMatrix", new MatrixEvaluator(),
                getImageMatrix(), matrix);
        transformAnimator.setDuration(400);
        transformAnimator.addListener(new Animator.AnimatorListener()
        {
          @Override
          public void onAnimationStart(Animator animation)
          {
          }

          @Override
          public void onAnimationEnd(Animator animation)
          {
            ready = true;
          }

          @Override
          public void onAnimationCancel(Animator animation)
          {
          }

          @Override
          public void onAnimationRepeat(Animator animation)
          {
          }
        });
        transformAnimator.start();
      } else {
        // Before Honeycomb the matrix is applied at once.
        setImageMatrix(matrix);
        ready = true;
      }
    } else {
      ready = false;
      // Scales to fit and centres by splitting the leftover space evenly. Example: a 1000x500
      // image at minScale 0.5 in a 500x500 view becomes 500x250, leaving 0 and 250, so it shifts
      // down 125. A drawable must be set here.
      float scaledImageWidth = getDrawable().getIntrinsicWidth() * minScale;
      float scaledImageHeight = getDrawable().getIntrinsicHeight() * minScale;
      float clearWidthSpace = getWidth() - scaledImageWidth;
      float clearHeightSpace = getHeight() - scaledImageHeight;

      matrix = new Matrix();
      matrix.setScale(minScale, minScale);
      matrix.postTranslate(clearWidthSpace / 2f, clearHeightSpace / 2f);

      // The same 400 ms animation as in the zoom-in branch.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        ObjectAnimator transformAnimator = ObjectAnimator
            .ofObject(this, "imageMatrix", new MatrixEvaluator(),
                getImageMatrix(), matrix);
        transformAnimator.setDuration(400);
        transformAnimator.addListener(new Animator.AnimatorListener()
        {
          @Override
          public void onAnimationStart(Animator animation)
          {
          }

          @Override
          public void onAnimationEnd(Animator animation)
          {
            ready = true;
          }

          @Override
          public void onAnimationCancel(Animator animation)
          {
          }

          @Override
          public void onAnimationRepeat(Animator animation)
          {
          }
        });
        transformAnimator.start();
      } else {
        setImageMatrix(matrix);
        ready = true;
      }
    }
  }

  // Moves the image back when it has been dragged more than half the view out of sight.
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  protected void snapToBounds()
  {
    float[] currentMatrixValues = new float[9];
    matrix.getValues(currentMatrixValues);
    float currentX = currentMatrixValues[Matrix.MTRANS_X];
    float currentY = currentMatrixValues[Matrix.MTRANS_Y];

    boolean outOfBounds = false;

    // The lowest allowed offset: the image's right or bottom edge may not pass the view centre.
    // Example: an 800-wide scaled image in a 400-wide view gives maxX = -(800 - 200) = -600.
    float maxX = -((getDrawable().getIntrinsicWidth() * currentMatrixValues[Matrix.MSCALE_X]) - (getWidth() / 2f));
    float maxY = -((getDrawable().getIntrinsicHeight() * currentMatrixValues[Matrix.MSCALE_Y]) - (getHeight() / 2f));

    // A left or top edge past the view centre is pulled back to the centre.
    if (currentX > getWidth() / 2f) {
      currentMatrixValues[Matrix.MTRANS_X] = getWidth() / 2f;
      outOfBounds = true;
    } else {
      if (currentX < maxX) {
        currentMatrixValues[Matrix.MTRANS_X] = maxX;
        outOfBounds = true;
      }
    }

    if (currentY > getHeight() / 2f) {
      currentMatrixValues[Matrix.MTRANS_Y] = getHeight() / 2f;
      outOfBounds = true;
    } else {
      if (currentY < maxY) {
        currentMatrixValues[Matrix.MTRANS_Y] = maxY;
        outOfBounds = true;
      }
    }

    if (outOfBounds) {
      matrix.setValues(currentMatrixValues);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        ObjectAnimator transformAnimator = ObjectAnimator
            .ofObject(this, "imageMatrix", new MatrixEvaluator(),
                getImageMatrix(), matrix);
        transformAnimator.setDuration(400);
        transformAnimator.start();
      } else {
        setImageMatrix(matrix);
      }
    }

    // Re-enables touches whether or not anything moved, ending the block set when a finger lifted.
    ready = true;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void zoomToPoint(float x, float y)
  {
    // x and y are image pixel positions. The translate puts that point at the view centre, and
    // scaling by 2 about the centre keeps it there. The animation takes 1000 ms, and ready is left
    // unchanged.
    float distanceX = -x + getWidth() / 2f;
    float distanceY = -y + getHeight() / 2f;

    matrix = new Matrix();
    matrix.setTranslate(distanceX, distanceY);
    matrix.postScale(2f, 2f, getWidth() / 2f, getHeight() / 2f);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      ObjectAnimator transformAnimator = ObjectAnimator
          .ofObject(this, "imageMatrix", new MatrixEvaluator(), getImageMatrix(),
              matrix);
      transformAnimator.setDuration(1000);
      transformAnimator.start();
    } else {
      setImageMatrix(matrix);
    }
  }

  /**
   * One way to let the view start taking touches.
   */
  public void markReady()
  {
    ready = true;
  }

  // mode 1 drags the image with one finger, mode 2 pinch-zooms it with two.
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!ready) {
      return false;
    }

    // Taps and double taps are consumed here and never reach the drag and pinch handling.
    if (gestureDetector.onTouchEvent(event)) {
      return true;
    }

    switch (event.getAction() & MotionEvent.ACTION_MASK) {

      case MotionEvent.ACTION_DOWN:
        // Snapshot for the drag. Each move measures from this point and matrix instead of adding
        // up small steps.
        savedMatrix.set(matrix);
        startPoint.set(event.getX(), event.getY());
        mode = 1;
        touchCoords = null;
        break;
      case MotionEvent.ACTION_UP:
        // Blocks touches until the snap runs 50 ms later. ready comes back only through
        // snapToBounds, which runs only if the view is visible at that time.
        ready = false;
        new Handler().postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            if (FancyImageView.this.getVisibility() == VISIBLE) {
              snapToBounds();
            }
          }
        }, 50L);
      // ACTION_UP has no break and falls through here, so both a final lift and a secondary finger
      // lift end the gesture and return without applying the matrix.
      case MotionEvent.ACTION_POINTER_UP:
        mode = 0;
        touchCoords = null;
        return true;
      case MotionEvent.ACTION_POINTER_DOWN:
        oldDist = spacing(event);
        // Fingers closer than 10 px do not start a pinch, which keeps the later ratio from
        // dividing by a tiny distance.
        if (oldDist > 10f) {
          savedMatrix.set(matrix);
          setMidPoint(midPoint, event);
          lastScale = 1f;
          mode = 2;
        }

        touchCoords = new float[4];
        touchCoords[0] = event.getX(0);
        touchCoords[1] = event.getX(1);
        touchCoords[2] = event.getY(0);
        touchCoords[3] = event.getY(1);
        break;
      case MotionEvent.ACTION_MOVE:
        if (mode == 1) {
          // The offset is measured from the down point each time, so the image follows the finger
          // exactly.
          matrix.set(savedMatrix);
          float dx = event.getX() - startPoint.x;
          float dy = event.getY() - startPoint.y;
          matrix.postTranslate(dx, dy);
        } else if (mode == 2) {
          float newDistance = spacing(event);
          if (newDistance > 10f) {
            matrix.set(savedMatrix);
            // The ratio of current to starting finger spacing, applied to the saved matrix about
            // the starting midpoint. Spacing going from 200 to 300 px scales by 1.5.
            float scale = newDistance / oldDist;
            matrix.postScale(scale, scale, midPoint.x, midPoint.y);

            float[] values = new float[9];
            matrix.getValues(values);
            float currentScale = values[Matrix.MSCALE_X];
            // Outside 0.5..3.5 the last accepted ratio is reapplied.
            // Example: saved scale 1 and fingers going from 200 to 800 px gives 4, so the step is
            // refused.
            if (currentScale > 3.5f || currentScale < 0.5f) {
              matrix.set(savedMatrix);
              matrix.postScale(lastScale, lastScale, midPoint.x, midPoint.y);
            } else {
              lastScale = scale;
            }
          }
        }
        break;
      // Other actions return without touching the matrix.
      default:
        return true;
    }

    // Applies the result of a down, pointer-down or move event to the view.
    setImageMatrix(matrix);
    return true;
  }

  @Override
  public void setImageBitmap(Bitmap bm)
  {
    super.setImageBitmap(bm);
    // Before layout the width is 0, which gives a minScale of 0 until the pre-draw pass recomputes
    // it.
    updateMinScale();
  }
}
