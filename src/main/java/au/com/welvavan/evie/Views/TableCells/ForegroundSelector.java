package au.com.welvavan.evie.Views.TableCells;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * The foreground of a Foreground layout: a drawable drawn over the layout's children, in the
 * layout's pressed and focused state, at the layout's size.
 */
class ForegroundSelector {

    final ViewGroup layout;
    Drawable drawable;

    ForegroundSelector(ViewGroup layout) {
        this.layout = layout;
    }

    /**
     * The layout becomes the drawable's callback, so the drawable can redraw it when its state
     * changes. A null drawable removes the foreground.
     */
    void set(Drawable newDrawable) {
        if (drawable != null)
            drawable.setCallback(null);
        drawable = newDrawable;
        if (drawable != null) {
            drawable.setCallback(layout);
            updateState();
        }
        layout.invalidate();
    }

    void updateState() {
        if (drawable != null && drawable.isStateful())
            drawable.setState(layout.getDrawableState());
    }

    void jumpToCurrentState() {
        if (drawable != null)
            drawable.jumpToCurrentState();
    }

    /**
     * Called after the children are drawn.
     */
    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, layout.getWidth(), layout.getHeight());
            drawable.draw(canvas);
        }
    }
}
