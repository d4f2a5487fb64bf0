package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Core.host.PageHost;

/**
 * Opens plugin template id1, module id2 above the hosting page, with the plugin's arguments as
 * the page's plugin data.
 */
class PluginClickListener implements View.OnClickListener {

    final PageHost host;
    final int id1;
    final int id2;
    final PageContent pageContent;

    PluginClickListener(ContentBuilder builder, PageHost host, int id1, int id2, PageContent pageContent) {
        this.host = host;
        this.id1 = id1;
        this.id2 = id2;
        this.pageContent = pageContent;
    }

    @Override
    public void onClick(View v) {
        host.openContent(id1, id2, pageContent);
    }
}
