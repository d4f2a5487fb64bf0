package au.com.welvavan.evie.Core.Page;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import au.com.welvavan.evie.Core.PageContent;
import au.com.thinkbusinessevents.aiec2018.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Stands in for the floorplan (page type 504 with feature 8192): shows the plugin's title and
 * its floorplan arguments as they came in the "pluginData" extra. Without the extra it is empty.
 */
public class CorePageFloorplan extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_text);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        PageContent content = gson.fromJson(getIntent().getStringExtra("pluginData"), PageContent.class);
        if (content != null) {
            ((TextView) findViewById(R.id.info_text)).setText(
                    (content.title == null ? "" : content.title + "\n") + gson.toJson(content.floorplanArguments));
        }
    }
}
