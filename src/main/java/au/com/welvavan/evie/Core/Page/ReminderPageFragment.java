package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Models.content.ContentItem;

/**
 * A reminder page (page type 450) for the item that opened it.
 */
public class ReminderPageFragment extends PageFragment {

    /**
     * When pluginData is the item that opened this page, its title heads the page. Anything else,
     * null included, leaves the page without one.
     */
    public void setPluginData(Object pluginData) {
        sourceItem = pluginData instanceof ContentItem ? (ContentItem) pluginData : null;
    }
}
