package au.com.welvavan.evie.Core.Page;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.AssetUtils;
import au.com.welvavan.evie.Models.BookmarkListener;
import au.com.welvavan.evie.Models.bookmarks.BookmarkViewFactory;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.thinkbusinessevents.aiec2018.R;

class SessionBookmarkListener implements BookmarkListener {

    final BannerPageFragment page;
    final ContentItem item;

    SessionBookmarkListener(BannerPageFragment page, ContentItem item) {
        this.page = page;
        this.item = item;
    }

    /**
     * Flips the session's bookmark and tints the icon as the cell does: the accent colour when
     * bookmarked, dark grey when not.
     */
    @Override
    public void onBookmarkClicked(View view, ImageView bookmarkIcon) {
        boolean bookmarked = !BookmarkViewFactory.isBookmarked(page.getActivity(), item);
        BookmarkViewFactory.setBookmarked(page.getActivity(), item, bookmarked);
        bookmarkIcon.setImageBitmap(AssetUtils.tintedBitmap(page.getActivity(), R.drawable.icon_bookmark,
                bookmarked ? page.accentColour : page.getResources().getColor(R.color.schedule_dark_grey)));
    }
}
