package au.com.welvavan.evie;

import android.view.View;
import android.widget.AdapterView;

import au.com.welvavan.evie.Models.Project;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final Loader loader;

    ListItemClickListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * Opens the tapped project of the list. Taps during a fade-out are ignored, as in
     * Loader.onClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (loader.animating) {
            return;
        }
        loader.handleProjectCode(((Project) parent.getItemAtPosition(position)).id);
    }
}
