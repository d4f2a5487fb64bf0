package au.com.welvavan.evie.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.thinkbusinessevents.aiec2018.R;

/**
 * A web page (page type 512): the address in field 2 of one of the event's modules. The router
 * gives only the module id; the module list gives its template.
 */
public class WebViewFragment extends PageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentStore store = ContentStore.getInstance(getActivity());
        for (ContentItem module : store.getModules()) {
            if (module.getModuleId() == getModuleId()) {
                templateId = module.getTemplateId();
            }
        }
        WebView web = (WebView) inflater.inflate(R.layout.web_page, container, false);
        // Links load in the same view rather than in a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(ContentStore.resolve(getActivity(), store.getString(templateId, getModuleId(), 2)));
        return web;
    }
}
