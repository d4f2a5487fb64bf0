package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import au.com.thinkbusinessevents.aiec2018.R;

/**
 * Untitled popup that reports how it closed. result is CANCELLED unless a button sets it before
 * dismissing; onDismissed gets it however the dialog goes (button, back or a tap outside).
 */
public abstract class PopupDialog extends Dialog {

    public static final int CANCELLED = 0;
    public static final int CONFIRMED = 1;

    int result = CANCELLED;

    public PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.popup_background);
        setOnDismissListener(new DismissListener(this));
    }

    /**
     * Sets the result and dismisses.
     */
    public void close(int result) {
        this.result = result;
        dismiss();
    }

    protected abstract void onDismissed(int result);
}
