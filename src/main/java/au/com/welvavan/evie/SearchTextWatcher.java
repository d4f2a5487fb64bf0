package au.com.welvavan.evie;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

class SearchTextWatcher implements TextWatcher {

    final Loader loader;
    final View recentText;
    final View recentApps;
    final ListView list;
    // True while this watcher keeps the recent apps hidden.
    private boolean hidden;

    SearchTextWatcher(Loader loader, View recentText, View recentApps, ListView list) {
        this.loader = loader;
        this.recentText = recentText;
        this.recentApps = recentApps;
        this.list = list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Filters the all-apps list. The recently viewed strip is hidden while there is search text
     * and comes back when it is cleared, unless it was already gone for want of recent apps.
     */
    @Override
    public void afterTextChanged(Editable s) {
        loader.filterProjects(s, list);
        if (s.length() > 0 && recentApps.getVisibility() == View.VISIBLE) {
            recentText.setVisibility(View.GONE);
            recentApps.setVisibility(View.GONE);
            hidden = true;
        } else if (s.length() == 0 && hidden) {
            recentText.setVisibility(View.VISIBLE);
            recentApps.setVisibility(View.VISIBLE);
            hidden = false;
        }
    }
}
