package au.com.welvavan.evie;

import android.view.View;
import android.widget.ListView;

/**
 * Filters the list portal as the all-apps search does, hiding the portal's header while there is
 * search text.
 */
class PortalSearchWatcher extends SearchTextWatcher {

    PortalSearchWatcher(Loader loader, View header, ListView list) {
        super(loader, header, header, list);
    }
}
