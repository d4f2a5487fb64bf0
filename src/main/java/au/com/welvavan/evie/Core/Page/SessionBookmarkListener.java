/*
 * Bookmark toggle for one session cell in BannerPageFragment's schedule. The page supplies the
 * activity and the cell settings that getBookmarkIcon reads.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.BookmarkListener;
import au.com.welvavan.evie.Models.bookmarks.BookmarkViewFactory;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Views.TableCells.ScheduleCellBuilder;

class SessionBookmarkListener implements BookmarkListener {

    final BannerPageFragment page;
    final ContentItem item;

    SessionBookmarkListener(BannerPageFragment page, ContentItem item) {
        this.page = page;
        this.item = item;
    }

    /**
     * Flips the session's bookmark and shows the cell's icon for the new state.
     */
    @Override
    public void onBookmarkClicked(View view, ImageView bookmarkIcon) {
        // The new state is the opposite of the stored one, read fresh on each tap, so repeated
        // taps alternate.
        boolean bookmarked = !BookmarkViewFactory.isBookmarked(page.getActivity(), item);
        BookmarkViewFactory.setBookmarked(page.getActivity(), item, bookmarked);
        // Only the icon is redrawn; the rest of the cell is not rebuilt.
        bookmarkIcon.setImageBitmap(ScheduleCellBuilder.getBookmarkIcon(page.getActivity(), page, bookmarked));
    }
}
