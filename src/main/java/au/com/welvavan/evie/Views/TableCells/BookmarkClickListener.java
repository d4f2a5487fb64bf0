package au.com.welvavan.evie.Views.TableCells;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.BookmarkListener;

/**
 * Passes a tap on a session cell's bookmark area to the cell's listener, with the icon.
 */
class BookmarkClickListener implements View.OnClickListener {

    final BookmarkListener listener;
    final ImageView bookmarkIcon;

    BookmarkClickListener(BookmarkListener listener, ImageView bookmarkIcon) {
        this.listener = listener;
        this.bookmarkIcon = bookmarkIcon;
    }

    @Override
    public void onClick(View v) {
        listener.onBookmarkClicked(v, bookmarkIcon);
    }
}
