package au.com.welvavan.evie.Views.TableCells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a foreground selector: the drawable is drawn over the children and follows
 * the layout's pressed and focused state, while the background stays as it is.
 */
public class ForegroundRelativeLayout extends RelativeLayout {

    private final ForegroundSelector foreground = new ForegroundSelector(this);

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForegroundSelector(Drawable drawable) {
        foreground.set(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        foreground.updateState();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == foreground.drawable;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        foreground.jumpToCurrentState();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        foreground.draw(canvas);
    }
}
