/*
 * Fills the info_text view with one line per extra found in the starting intent, in a fixed order:
 * four coordinate pairs, then the venue, the space and three option flags. addPoint writes "label:
 * lat, long" and addLine writes "label: value", and each skips its entry when the key is absent.
 */
package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;

/**
 * Stands in for the in-app map: lists the position, route and options it was started with. Every
 * extra is optional; a missing one is left out.
 */
public class HereMaps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_text);
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder();
        addPoint(text, intent, "Position", "lat", "long");
        addPoint(text, intent, "Start", "startLat", "startLong");
        addPoint(text, intent, "Destination", "destLat", "destLong");
        addPoint(text, intent, "Backup position", "backupLat", "backupLong");
        addLine(text, intent, "Venue", "venueId");
        addLine(text, intent, "Space", "spaceId");
        addLine(text, intent, "Marker at focus point", "addMarkerAtFocusPoint");
        addLine(text, intent, "Route from user position", "routeFromUserPosition");
        addLine(text, intent, "Start at user position", "startAtUserPos");
        ((TextView) findViewById(R.id.info_text)).setText(text);
    }

    private static void addPoint(StringBuilder text, Intent intent, String label, String latKey, String longKey) {
        // Only the latitude key is checked, so a pair whose longitude is missing prints 0 for it.
        // For example, lat 1.5 alone gives "Position: 1.5, 0.0".
        if (intent.hasExtra(latKey)) {
            text.append(label).append(": ").append(intent.getDoubleExtra(latKey, 0))
                    .append(", ").append(intent.getDoubleExtra(longKey, 0)).append('\n');
        }
    }

    private static void addLine(StringBuilder text, Intent intent, String label, String key) {
        if (intent.hasExtra(key)) {
            // Bundle.get returns the value whatever its type, so any stored type prints through
            // its toString. For example, an int extra 12 gives "Venue: 12".
            text.append(label).append(": ").append(intent.getExtras().get(key)).append('\n');
        }
    }
}
