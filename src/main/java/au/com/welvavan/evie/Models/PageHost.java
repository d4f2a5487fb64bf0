package au.com.welvavan.evie.Models;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The screen that shows page fragments: the main activity.
 */
public interface PageHost {

    /**
     * Keeps the fragments at depths up to depth, then adds fragment above them.
     */
    void showFragment(Fragment fragment, int depth, boolean clearStack);

    /**
     * The same operation as showFragment.
     */
    void pushFragment(Fragment fragment, int depth, boolean clearStack);

    Context getContext();

    FragmentActivity getActivity();

    boolean isTablet();

    /**
     * Opens a named target, such as a module's page, from a shortcut.
     */
    void openTarget(String target);
}
