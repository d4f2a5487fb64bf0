package au.com.welvavan.evie.Models;

import android.view.View;
import android.widget.ImageView;

/**
 * Told when a session cell's bookmark is tapped. Each listener belongs to one cell's item, so it
 * gets only the tapped view and the bookmark icon to re-tint.
 */
public interface BookmarkListener {

    void onBookmarkClicked(View view, ImageView bookmarkIcon);
}
