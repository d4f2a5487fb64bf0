/*
 * Shows one content item's web address full screen. The intent's ids pick the item, ContentStore
 * supplies field 2, and the address is resolved before the WebView loads it.
 */
package au.com.welvavan.evie.Core.Page;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.welvavan.evie.Models.ContentStore;
import au.com.thinkbusinessevents.aiec2018.R;

/**
 * A page shown as a full-screen web view (page type 461): the address in field 2 of item
 * ("templateId", "moduleId").
 */
public class CorePageFullscreenWebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the page fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_page);
        // A missing extra gives 0 for that id.
        int templateId = getIntent().getIntExtra("templateId", 0);
        int moduleId = getIntent().getIntExtra("moduleId", 0);
        WebView web = findViewById(R.id.web_view);
        // A plain WebViewClient keeps pages the user follows inside this view instead of handing
        // them to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(ContentStore.resolve(this, ContentStore.getInstance(this).getString(templateId, moduleId, 2)));
    }
}
