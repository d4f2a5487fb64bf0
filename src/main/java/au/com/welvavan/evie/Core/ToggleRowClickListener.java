package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Models.bookmarks.BookmarkViewFactory;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.SessionCellStateFactory;

/**
 * Flips a toggle row: the item's bookmark for a header toggle, otherwise the session's selected
 * state, and the check box with it. dark only matters when the row is built.
 */
class ToggleRowClickListener implements View.OnClickListener {

    final ContentBuilder builder;
    final boolean headerToggle;
    final ContentItem item;
    final com.github.a.a.a.a_2 checkBox;

    ToggleRowClickListener(ContentBuilder builder, boolean dark, boolean headerToggle, ContentItem item, com.github.a.a.a.a_2 checkBox) {
        this.builder = builder;
        this.headerToggle = headerToggle;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        boolean checked = !checkBox.isChecked();
        if (headerToggle)
            BookmarkViewFactory.setBookmarked(builder.context, item, checked);
        else
            SessionCellStateFactory.setSelected(builder.context, item, checked);
        checkBox.setChecked(checked);
    }
}
