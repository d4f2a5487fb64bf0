package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Core.host.PageHost;

/**
 * Opens the plugin at templateId, moduleId above the hosting page, with the plugin's arguments as
 * the page's plugin data.
 */
class PluginClickListener implements View.OnClickListener {

    final PageHost host;
    final int templateId;
    final int moduleId;
    final PageContent pageContent;

    PluginClickListener(ContentBuilder builder, PageHost host, int templateId, int moduleId, PageContent pageContent) {
        this.host = host;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.pageContent = pageContent;
    }

    @Override
    public void onClick(View v) {
        host.openContent(templateId, moduleId, pageContent);
    }
}
