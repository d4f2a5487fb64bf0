package au.com.welvavan.evie.SharedUI;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.PageHost;
import au.com.thinkbusinessevents.aiec2018.R;

import java.util.ArrayList;

/**
 * An activity that shows a stack of page fragments in one container. Each fragment is kept with
 * its depth; only the top one is visible. Back removes the top page, and on the last page it
 * finishes the activity.
 */
public abstract class SharedBaseActivity extends FragmentActivity implements PageHost {

    private final ArrayList<Fragment> pages = new ArrayList<Fragment>();
    private final ArrayList<Integer> depths = new ArrayList<Integer>();

    /**
     * The activity's own first page, or null when the subclass opens its pages itself.
     */
    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages hold their content in fields set before they are shown, so a recreated activity
        // builds its stack afresh rather than restoring empty fragments.
        super.onCreate(null);
        setContentView(R.layout.page_stack);
        Fragment first = createFragment();
        // The first page sits at depth 0, so the pages it opens at its depth go above it.
        if (first != null) {
            showFragment(first, -1, true);
        }
    }

    /**
     * Removes the pages deeper than depth, then adds fragment above them at depth + 1. Every
     * caller passes clearStack true, so the pages above depth are always dropped. A page fragment
     * is told its depth here too, which agrees with the stack id its router gave it.
     */
    @Override
    public void showFragment(Fragment fragment, int depth, boolean clearStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        while (!depths.isEmpty() && depths.get(depths.size() - 1) > depth) {
            depths.remove(depths.size() - 1);
            transaction.remove(pages.remove(pages.size() - 1));
        }
        if (!pages.isEmpty()) {
            transaction.hide(pages.get(pages.size() - 1));
        }
        if (fragment instanceof au.com.welvavan.evie.Core.host.PageHost) {
            ((au.com.welvavan.evie.Core.host.PageHost) fragment).pageLevel = depth + 1;
        }
        pages.add(fragment);
        depths.add(depth + 1);
        transaction.add(R.id.page_container, fragment).commit();
    }

    @Override
    public void pushFragment(Fragment fragment, int depth, boolean clearStack) {
        showFragment(fragment, depth, clearStack);
    }

    @Override
    public void onBackPressed() {
        if (pages.size() < 2) {
            finish();
            return;
        }
        depths.remove(depths.size() - 1);
        getSupportFragmentManager().beginTransaction()
                .remove(pages.remove(pages.size() - 1))
                .show(pages.get(pages.size() - 1))
                .commit();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    /**
     * target is "templateId,moduleId". The page opens just above the bottom page, in place of
     * any others. Bad text throws, which the router shows as an unavailable page.
     */
    @Override
    public void openTarget(String target) {
        String[] ids = target.split(",");
        int depth = depths.isEmpty() ? 0 : depths.get(0);
        PageRouter.loadPage(this, this, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), null, depth, 0);
    }
}
