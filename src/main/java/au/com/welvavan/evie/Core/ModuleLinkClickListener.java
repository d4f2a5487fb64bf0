package au.com.welvavan.evie.Core;

import android.view.View;

import au.com.welvavan.evie.Core.host.PageHost;

/**
 * Opens template id1, module id2 above the hosting page, with no plugin data.
 */
class ModuleLinkClickListener implements View.OnClickListener {

    final PageHost host;
    final int id1;
    final int id2;

    ModuleLinkClickListener(ContentBuilder builder, PageHost host, int id1, int id2) {
        this.host = host;
        this.id1 = id1;
        this.id2 = id2;
    }

    @Override
    public void onClick(View v) {
        host.openContent(id1, id2, null);
    }
}
