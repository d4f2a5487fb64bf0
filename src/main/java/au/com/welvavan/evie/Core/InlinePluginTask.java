package au.com.welvavan.evie.Core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.host.PageHost;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.network.JsonCallback;
import au.com.thinkbusinessevents.aiec2018.R;

import org.json.JSONObject;

/**
 * Fetches an inline plugin's markup and renders it into its container. The reply is
 * {"response":200,"content":markup}; the loader is hidden either way, and on any other reply the
 * plugin shows nothing and the failure is only logged. extraPart is not used here.
 */
class InlinePluginTask extends JsonCallback {

    final ContentBuilder builder;
    final ViewGroup pluginContainer;
    final String inlineKey;
    final PageHost host;

    InlinePluginTask(ContentBuilder builder, String pluginUrl, ViewGroup pluginContainer, String inlineKey, PageHost host, String extraPart) {
        super(pluginUrl);
        this.builder = builder;
        this.pluginContainer = pluginContainer;
        this.inlineKey = inlineKey;
        this.host = host;
    }

    /**
     * The caller passes no body; the request carries the usual build, event, language and
     * device fields.
     */
    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        return super.doInBackground(ContentStore.baseRequest(builder.context));
    }

    @Override
    public void onResponse(JSONObject json) {
        // Views are looked up from this plugin's own container, since every container uses the
        // same two ids.
        pluginContainer.findViewById(R.id.core_view_builder_plugin_loader).setVisibility(View.GONE);
        if (json == null || json.optInt("response") != 200) {
            Logger.error("Inline plugin not loaded: " + inlineKey);
            return;
        }
        LinearLayout layout = pluginContainer.findViewById(R.id.core_view_builder_plugin_linear_layout);
        ContentBuilder content = new ContentBuilder(builder.context, layout);
        content.reset();
        content.addContent(host, json.optString("content"));
        content.flush();
        layout.setVisibility(View.VISIBLE);
    }
}
