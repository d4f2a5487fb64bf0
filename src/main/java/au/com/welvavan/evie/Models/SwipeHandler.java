package au.com.welvavan.evie.Models;

/**
 * Receives the swipes a SwipeableView recognises. Each is named by the way the finger moved.
 */
public interface SwipeHandler {

    void swipeLeft();

    void swipeRight();

    void swipeDown();

    void swipeUp();
}
