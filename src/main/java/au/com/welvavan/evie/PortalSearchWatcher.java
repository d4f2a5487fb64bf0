package au.com.welvavan.evie;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

class PortalSearchWatcher implements TextWatcher {

    final Loader loader;
    final View header;
    final ListView list;

    PortalSearchWatcher(Loader loader, View header, ListView list) {
        this.loader = loader;
        this.header = header;
        this.list = list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Filters the list portal. Its header is hidden while there is search text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        loader.filterProjects(s, list);
        header.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
    }
}
