/*
 * Loads projects through Projects.load against StubServer and checks three things afterwards: the
 * reply string, the event code in ContentStore, which layouts PageRouter finds, and the order of
 * RecentAppsStore. The tests pass 0 with access codes and 1 with project ids. Failed loads,
 * whether an unknown code, an unfetchable file or a stopped server, are expected to leave the
 * previous project and recent list as they were.
 */
package au.com.welvavan.evie.Models;

import au.com.welvavan.evie.Projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.network.JsonCallback;
import au.com.welvavan.evie.Wait;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Loading a project from the stand-in by access code and by id, what is refused, and the null
 * reply a failed request gives.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProjectLoaderTest {

    /**
     * DataContentStoreTest also uses DEMO to pick the served bundle it edits.
     */
    static final String DEMO = "3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60";
    static final String EXPO = "8a7b6c5d-4e3f-4a1b-8c9d-0e1f2a3b4c5d";

    @Rule
    public final StubServer server = new StubServer();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Ids are kept in the order RecentAppsStore returns them, which the assertions treat as newest
     * first.
     */
    private List<String> recentIds() {
        List<String> ids = new ArrayList<String>();
        for (Project project : RecentAppsStore.getRecentApps(context)) ids.add(project.id);
        return ids;
    }

    @Test
    public void loadsByAccessCodeAndById() {
        // With nothing stored yet and no code, the reply is "projects".
        assertEquals("projects", Projects.load(null, 0));

        // Codes match without regard to case; the bundle's layouts land where PageRouter reads them.
        assertEquals("setup", Projects.load("demo2026", 0));
        // The store's event code ("demo26") differs from the access code used to load it.
        assertEquals("demo26", ContentStore.getInstance(context).eventCode);
        assertNotNull(PageRouter.loadLayoutJson(context, 22));

        // Another project replaces the store and the files, and heads the recent list.
        assertEquals("setup", Projects.load(EXPO, 1));
        assertEquals("expo26", ContentStore.getInstance(context).eventCode);
        // Layout 22 belongs only to the demo, so after loading EXPO it is gone while layout 30 is
        // present.
        assertNull(PageRouter.loadLayoutJson(context, 22));
        assertNotNull(PageRouter.loadLayoutJson(context, 30));
        assertEquals("[" + EXPO + ", " + DEMO + "]", recentIds().toString());

        assertEquals("setup", Projects.load(DEMO, 1));
        // Reloading DEMO moves it to the front instead of adding a second entry.
        assertEquals("[" + DEMO + ", " + EXPO + "]", recentIds().toString());
        // Without a code the stored project is reopened.
        assertEquals("setup", Projects.load(null, 0));
    }

    @Test
    public void refusesUnknownCodesAndKeepsTheLoadedProject() throws Exception {
        assertEquals("setup", Projects.load("DEMO2026", 0));
        // An unknown code and an unknown id both give "Invalid Code". The demo stays loaded, and
        // the recent list keeps its single entry.
        assertEquals("Invalid Code", Projects.load("NOPE", 0));
        assertEquals("Invalid Code", Projects.load("00000000-0000-0000-0000-00000000abcd", 1));
        assertEquals("demo26", ContentStore.getInstance(context).eventCode);
        assertNotNull(PageRouter.loadLayoutJson(context, 22));
        assertEquals(1, recentIds().size());

        // A bundle whose listed file cannot be fetched is not taken.
        server.projects.get(EXPO).getJSONArray("files").put("missing.elf");
        // The load fails as a network error, and the failed project is not added to the recent
        // list.
        assertEquals("Network Error", Projects.load("EXPO", 0));
        assertEquals(1, recentIds().size());
    }

    @Test
    public void jsonCallbackHandsNullWhenTheRequestFails() {
        // An unknown path and a stopped server both give a null reply. Projects.load reports the
        // stopped server as "Network Error".
        assertNull(post(ApiConfig.getBaseUrl() + "nothing/here"));
        server.stop();
        assertNull(post(ApiConfig.getProjectUrl()));
        assertEquals("Network Error", Projects.load("DEMO2026", 0));
    }

    /**
     * The reply goes into a list because the anonymous class cannot assign a local variable. The
     * wait ends once onResponse has run, and the first reply is returned.
     */
    private static JSONObject post(String url) {
        final List<JSONObject> replies = new ArrayList<JSONObject>();
        new JsonCallback(url) {
            @Override
            public void onResponse(JSONObject json) {
                replies.add(json);
            }
        }.execute(new JSONObject());
        Wait.until(() -> !replies.isEmpty());
        return replies.get(0);
    }
}
