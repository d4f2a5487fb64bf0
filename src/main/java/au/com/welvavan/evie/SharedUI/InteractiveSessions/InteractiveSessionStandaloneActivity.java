/*
 * Supplies the base activity with its fragment. Page configuration 230 is loaded through
 * PageRouter and given to a new PageFragment with page argument 1 and mode 0, and the fragment is
 * returned for the base class to host.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.support.v4.app.Fragment;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Core.PageTemplate;
import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.SharedUI.SharedBaseActivity;

public class InteractiveSessionStandaloneActivity extends SharedBaseActivity {

    @Override
    public Fragment createFragment() {
        PageTemplate page = PageRouter.loadPageConfig(this, 230);

        PageFragment fragment = new PageFragment();
        fragment.setPage(page, 1);
        fragment.setMode(0);

        return fragment;
    }
}
