package au.com.welvavan.evie.TabletUI;

import au.com.welvavan.evie.PhoneUI.PhoneMain;

/**
 * The main screen on a tablet: the same page stack, with tablet screens chosen by the router.
 */
public class TabletRootView extends PhoneMain {

    @Override
    public boolean isTablet() {
        return true;
    }
}
