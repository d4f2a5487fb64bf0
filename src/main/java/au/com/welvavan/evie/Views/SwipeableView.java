/*
 * View that feeds its touch events to a gesture detector, so that flings reach the given swipe
 * handler through SwipeGestureListener.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import au.com.welvavan.evie.Models.SwipeHandler;

public class SwipeableView extends BaseView {

    GestureDetector gestureDetector;

    SwipeHandler swipeHandler;

    /**
     * Minimum fling distance in pixels and speed in pixels per second, both read by
     * SwipeGestureListener.
     */
    final int swipeDistance = 100;
    final int swipeVelocity = 100;

    GestureDetector.SimpleOnGestureListener gestureListener
            = new SwipeGestureListener(this);

    public SwipeableView(Context c, SwipeHandler handler) {
        super(c);
        gestureDetector = new GestureDetector(c, gestureListener);
        swipeHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The base view sees every event first, but the value returned is the detector's.
        super.onTouchEvent(e);
        return gestureDetector.onTouchEvent(e);
    }
}
