/*
 * Opens page (351, 1), taps each link button in order and describes the intent each tap starts. It
 * then launches the Venue and Act intents to check what those screens show. The last three links
 * act inside the app: "Bad" gives a toast, "Attach" opens a DocumentFragment, and "Page" opens a
 * form page after going back.
 */
package au.com.welvavan.evie.PhoneUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import au.com.welvavan.evie.Core.Page.FormPageFragment;
import au.com.welvavan.evie.Fragments.DocumentFragment;
import au.com.welvavan.evie.Models.ApiConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The link buttons of a page's markup (~link~name~icon~type~args), one for each action type.
 */
public class MainLinkTest extends MainPages {

    /** What a started intent asks for: its screen and extras, or its action and address. */
    private static String describe(Intent intent) {
        // An intent with no component is implicit. Its address comes from its data, or else from
        // the wrapped EXTRA_INTENT, so a chooser around a mailto reads "CHOOSER mailto:...".
        if (intent.getComponent() == null)
            return intent.getAction().replace("android.intent.action.", "") + " " + (intent.getData() != null
                    ? intent.getDataString() : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The greedy regex keeps only the simple class name. The TreeSet sorts the extra keys, so
        // the result is stable, e.g. "HereMaps [lat, long]".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + new TreeSet<>(intent.getExtras().keySet());
    }

    @Test
    public void linkActionsOneToTwelve() throws Exception {
        start();
        open(351, 1);
        String[][] links = {{"Open", "VIEW content://au.com.thinkbusinessevents.aiec2018.files/documents/document.pdf"}, {"Web", "VIEW https://example.com/w"},
                {"Mail", "CHOOSER mailto:info%40example.com"},
                {"Here", "HereMaps [addMarkerAtFocusPoint, destLat, destLong, lat, long, routeFromUserPosition]"},
                {"Map", "HereMaps [destLat, destLong, lat, long, routeFromUserPosition, startLat, startLong]"},
                {"Route", "HereMaps [destLat, destLong, lat, long, startLat, startLong]"},
                {"Act", "VideoPlayerActivity [videoAddress]"}, {"Pos", "HereMaps [lat, long]"},
                {"Backup", "HereMaps [backupLat, backupLong, startAtUserPos]"},
                {"Venue", "HereMaps [lat, long, spaceId, venueId]"}};
        // The intents are kept so that two can be launched afterwards: index 9 is Venue and index
        // 6 is Act.
        List<Intent> intents = new ArrayList<>();
        for (String[] link : links) {
            tap(link[0]);
            intents.add(started());
            // The link label is the assertion message, so a failure names the link that differs.
            assertEquals(link[0], link[1], describe(intents.get(intents.size() - 1)));
        }
        // The launched Venue screen shows the position, venue and space it received as extras.
        assertEquals("Position: -33.8, 151.2\nVenue: v1\nSpace: s2\n\n", text(launch(intents.get(9)).getWindow().getDecorView()));
        assertEquals("https://example.com/v.mp4", shadowOf((VideoView) launch(intents.get(6)).findViewById(
                au.com.thinkbusinessevents.aiec2018.R.id.video_view)).getVideoURIString());
        // "Bad" starts nothing and gives a toast.
        tap("Bad");
        assertEquals("Unable to load page", toast());
        tap("Attach");
        assertEquals(DocumentFragment.class, top().getClass());
        assertEquals(ApiConfig.getBaseUrl() + FILES + "notes.html", url(top().getView().findViewById(
                au.com.thinkbusinessevents.aiec2018.R.id.document_web)));
        // Going back returns to the link page, so "Page" can be tapped there.
        back();
        tap("Page");
        assertEquals(FormPageFragment.class, top().getClass());
        assertTrue(screen().startsWith("Links\n"));
    }
}
