package au.com.welvavan.evie.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import au.com.welvavan.evie.Core.Page.PageFragment;
import au.com.welvavan.evie.Models.AppContext;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.thinkbusinessevents.aiec2018.R;

/**
 * A document shown in the app: its title over a web view of its address. It is given either a
 * document item (template 10) or a title and address.
 */
public class DocumentFragment extends PageFragment {

    private String title;
    private String url;

    /**
     * A document that opens in the app. Open type 2 (field 42) is addressed like type 0, a path in
     * field 44 under the base URL; type 3 like type 1, by field 43. Field 1 is the title.
     */
    public void setItem(ContentItem item) {
        pageItem = item;
        templateId = item.getTemplateId();
    }

    public void setParam(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * The same as setStackId.
     */
    public void setDepth(int depth) {
        setStackId(depth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (url == null) {
            ContentStore store = ContentStore.getInstance(getActivity());
            title = store.getItemString(pageItem, 1);
            url = store.getInt(templateId, getModuleId(), 42) == 2
                    ? AppContext.baseUrl + store.getItemString(pageItem, 44)
                    : ContentStore.resolve(getActivity(), store.getItemString(pageItem, 43));
        }
        View view = inflater.inflate(R.layout.document_fragment, container, false);
        TextView titleView = view.findViewById(R.id.document_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        WebView web = view.findViewById(R.id.document_web);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        return view;
    }
}
