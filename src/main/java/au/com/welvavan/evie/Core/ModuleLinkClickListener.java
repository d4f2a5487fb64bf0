package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Core.host.PageHost;

/**
 * Opens the page at templateId, moduleId above the hosting page, with no plugin data.
 */
class ModuleLinkClickListener implements View.OnClickListener {

    final PageHost host;
    final int templateId;
    final int moduleId;

    ModuleLinkClickListener(ContentBuilder builder, PageHost host, int templateId, int moduleId) {
        this.host = host;
        this.templateId = templateId;
        this.moduleId = moduleId;
    }

    @Override
    public void onClick(View v) {
        host.openContent(templateId, moduleId, null);
    }
}
