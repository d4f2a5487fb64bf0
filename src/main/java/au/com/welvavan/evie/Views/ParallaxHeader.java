package au.com.welvavan.evie.Views;

import android.view.View;

/**
 * A page header that can scroll at its own rate: the page sets how far it is offset.
 */
public interface ParallaxHeader {

    int getParallaxOffset();

    void setParallaxOffset(int parallaxOffset);

    View getView();

    int getHeight();
}
