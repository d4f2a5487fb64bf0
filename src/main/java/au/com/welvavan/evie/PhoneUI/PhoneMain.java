package au.com.welvavan.evie.PhoneUI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.SharedUI.SharedBaseActivity;

/**
 * The main screen: the event's home page at the bottom of the page stack, and the pages opened
 * from it above. A launch that names a page ("TemplateId", "ModuleId") opens it above home.
 */
public class PhoneMain extends SharedBaseActivity {

    @Override
    public Fragment createFragment() {
        // Home comes through the router instead: template 2 is the module page.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageRouter.loadPage(this, this, 2, 1, null, 0, 0);
        Intent intent = getIntent();
        int templateId = intent.getIntExtra("TemplateId", 0);
        int moduleId = intent.getIntExtra("ModuleId", 0);
        if (templateId != 0 && moduleId != 0) {
            PageRouter.loadPage(this, this, templateId, moduleId, null, 1, 0);
        }
    }
}
