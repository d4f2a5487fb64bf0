/*
 * Click handler for a list row or a schedule cell. Each instance holds one item and asks its page
 * to open that item, with no plugin data.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

import au.com.welvavan.evie.Models.content.ContentItem;

class ItemOpenListener implements View.OnClickListener {

    final PageFragment page;
    final ContentItem item;

    ItemOpenListener(PageFragment page, ContentItem item) {
        this.page = page;
        this.item = item;
    }

    /**
     * Opens the row's item one level above the list's page.
     */
    @Override
    public void onClick(View v) {
        page.openContent(item.getTemplateId(), item.getModuleId(), null);
    }
}
