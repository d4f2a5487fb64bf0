package au.com.welvavan.evie;

import android.view.View;

import au.com.welvavan.evie.Models.Project;

class RecentAppClickListener implements View.OnClickListener {

    final Loader loader;

    RecentAppClickListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * A recent app row is tagged with its Project, which Loader.onClick does not handle.
     */
    @Override
    public void onClick(View v) {
        if (loader.animating) {
            return;
        }
        loader.handleProjectCode(((Project) v.getTag()).id);
    }
}
