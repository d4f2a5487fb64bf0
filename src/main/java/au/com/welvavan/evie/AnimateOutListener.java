package au.com.welvavan.evie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimateOutListener extends AnimatorListenerAdapter {

    final Loader loader;
    final View view;

    AnimateOutListener(Loader loader, View view) {
        this.loader = loader;
        this.view = view;
    }

    /**
     * Takes the faded view out of the root layout, so findViewById no longer finds it, and lets
     * taps through again. A view that is already gone is left as it is.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        loader.rootLayout.removeView(view);
        loader.animating = false;
    }
}
