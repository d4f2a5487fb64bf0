package au.com.welvavan.evie.PhoneUI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import au.com.welvavan.evie.Models.ContentStore;
import au.com.thinkbusinessevents.aiec2018.R;

/**
 * A map item ("templateId", "moduleId") on its own screen: its title (field 1) and location
 * (field 2).
 */
public class PhoneMappingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_item);
        int templateId = getIntent().getIntExtra("templateId", 0);
        int moduleId = getIntent().getIntExtra("moduleId", 0);
        ContentStore store = ContentStore.getInstance(this);
        ((TextView) findViewById(R.id.map_title)).setText(store.getString(templateId, moduleId, 1));
        ((TextView) findViewById(R.id.map_location)).setText(store.getString(templateId, moduleId, 2));
    }
}
