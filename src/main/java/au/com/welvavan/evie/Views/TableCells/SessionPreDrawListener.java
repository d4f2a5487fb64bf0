package au.com.welvavan.evie.Views.TableCells;

import android.view.View;
import android.view.ViewTreeObserver;

import au.com.welvavan.evie.Core.Page.BannerPageFragment;
import au.com.thinkbusinessevents.aiec2018.R;

/**
 * Once a large session cell is laid out, gives its concurrent session strip the height of the
 * session block beside it, in the page's primary colour. Runs once, then removes itself.
 */
class SessionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View cell;
    final BannerPageFragment page;

    SessionPreDrawListener(View cell, BannerPageFragment page) {
        this.cell = cell;
        this.page = page;
    }

    @Override
    public boolean onPreDraw() {
        cell.getViewTreeObserver().removeOnPreDrawListener(this);
        View strip = cell.findViewById(R.id.concurrent_session_strip);
        View session = cell.findViewById(R.id.session_parent);
        if (strip != null && session != null) {
            strip.setBackgroundColor(page.primaryColour);
            // Sized from the session block, not the cell, so the strip does not keep a reused cell tall.
            if (strip.getLayoutParams().height != session.getHeight()) {
                strip.getLayoutParams().height = session.getHeight();
                strip.requestLayout();
            }
        }
        return true;
    }
}
