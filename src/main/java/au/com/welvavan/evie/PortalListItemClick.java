package au.com.welvavan.evie;

import android.view.View;
import android.widget.AdapterView;

import au.com.welvavan.evie.Models.Project;

class PortalListItemClick implements AdapterView.OnItemClickListener {

    final Loader loader;

    PortalListItemClick(Loader loader) {
        this.loader = loader;
    }

    /**
     * Opens the tapped project of the list portal. Taps during a fade-out are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (loader.animating) {
            return;
        }
        loader.handleProjectCode(((Project) parent.getItemAtPosition(position)).id);
    }
}
