package au.com.welvavan.evie.Core.host;

import android.app.Activity;
import android.support.v4.app.Fragment;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.content.ContentItem;

/**
 * A page that hosts content: the base of the page fragments. pageLevel is the page's own depth in
 * the page stack, and pageItem the item it shows.
 */
public abstract class PageHost extends Fragment {

    public int pageLevel;
    public int templateId;
    public ContentItem pageItem = new ContentItem(0, 0);

    /**
     * The activity that shows this page's stack.
     */
    public au.com.welvavan.evie.Models.PageHost getContainer() {
        return (au.com.welvavan.evie.Models.PageHost) getActivity();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getModuleId() {
        return pageItem.moduleId;
    }

    /**
     * Opens a page above this one. source is handed to the new page as its plugin data.
     */
    public void openContent(int templateId, int moduleId, Object source) {
        PageRouter.loadPage(getActivity(), getContainer(), templateId, moduleId, source, pageLevel, 0);
    }
}
