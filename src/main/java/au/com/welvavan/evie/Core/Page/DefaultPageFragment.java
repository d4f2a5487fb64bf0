package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Models.content.ContentItem;

/**
 * The default page, also used for a pointer page (template 5) that shows its linked item.
 */
public class DefaultPageFragment extends PageFragment {

    /**
     * The pointer item (template 5) that opened this page; its title heads the page.
     */
    public void setParentId(int parentId) {
        sourceItem = new ContentItem(parentId, 5);
    }
}
