package au.com.welvavan.evie.Views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain container for the app's own views, so they can wrap content.
 */
public class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
    }
}
