/*
 * Turns flings on a SwipeableView into one of four swipe calls on its handler. The axis with the
 * larger movement decides the direction, and the fling must also meet the view's distance and
 * speed limits on that axis. Smaller flings are consumed without effect.
 */
package au.com.welvavan.evie.Views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final SwipeableView view;

    SwipeGestureListener(SwipeableView swipeableView)
    {
        view = swipeableView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is needed for GestureDetector to report the later fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try
        {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // The horizontal limits are inclusive: with both at 100, a 100px move at 100 px/s
                // counts as a swipe, while vertically the distance must be more than 100.
                if (Math.abs(diffX) >= view.swipeDistance && Math.abs(velocityX) >= view.swipeVelocity)
                {
                    if (diffX > 0)
                    {
                        onSwipeRight();
                    }
                    else
                    {
                        onSwipeLeft();
                    }
                }
            }
            else if (Math.abs(diffY) > view.swipeDistance && Math.abs(velocityY) >= view.swipeVelocity)
            {
                if (diffY > 0)
                {
                    onSwipeBottom();
                }
                else
                {
                    onSwipeTop();
                }
            }
        }
        catch (Exception exception)
        {
        }
        // Every fling is reported as handled, including ones below the limits and ones whose
        // handler threw, since exceptions are swallowed above.
        return true;
    }

    private void onSwipeLeft()
    {
        view.swipeHandler.swipeLeft();
    }

    private void onSwipeRight()
    {
        view.swipeHandler.swipeRight();
    }

    private void onSwipeBottom()
    {
        view.swipeHandler.swipeDown();
    }

    private void onSwipeTop()
    {
        view.swipeHandler.swipeUp();
    }
}
