package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Models.content.ContentItem;

/**
 * A form page (page type 501).
 */
public class FormPageFragment extends PageFragment {

    /**
     * The item that opened this form; its title heads the page.
     */
    public void setSourceItem(ContentItem item) {
        sourceItem = item;
    }
}
