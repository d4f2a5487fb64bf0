package au.com.welvavan.evie.Core;

import android.content.Context;

import au.com.welvavan.evie.Models.PageHost;

/**
 * Carries loadPage's arguments until PageLoader has checked the page, then opens it.
 */
class PageLoadCallback {

    /**
     * openPage calls under way. A page that redirects (page type 527, a type-5 document, a
     * shortcut's target) calls loadPage again from inside its own openPage. Each open takes its
     * count back when it returns, so a page the user opens always starts at 0.
     */
    private static int opening;

    final Context context;
    final PageHost host;
    final int templateId;
    final int moduleId;
    final Object pluginData;
    final int stackId;
    final int permCount;

    PageLoadCallback(Context context, PageHost host, int templateId, int moduleId, Object pluginData, int stackId, int permCount) {
        this.context = context;
        this.host = host;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.pluginData = pluginData;
        this.stackId = stackId;
        this.permCount = permCount;
    }

    /**
     * Opens the page. A redirect arrives here with permCount 0 while another page is opening, so
     * it goes back through loadPage with the count of pages opening: its lock has been checked,
     * and past 15 nested redirects loadPage stops, which ends a redirect loop.
     */
    void onLoaded() {
        if (permCount == 0 && opening > 0) {
            PageRouter.loadPage(context, host, templateId, moduleId, pluginData, stackId, opening);
            return;
        }
        opening++;
        try {
            PageRouter.openPage(context, host, templateId, moduleId, pluginData, stackId);
        } finally {
            opening--;
        }
    }
}
