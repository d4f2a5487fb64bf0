/*
 * Opens each page template from the home page of the phone screen and checks the result: the
 * fragment class pushed above home, the activity or view intent started, or the popup dialog
 * shown. Each test starts the screen before opening pages, and any change to bundle() is followed
 * by a start() call so the screen is built from the changed data. open(templateId, moduleId)
 * routes one page, and top(), depth(), started() and screen() read the outcome. Loops step back to
 * depth 1 before each route, so every check begins with home alone on the stack.
 */
package au.com.welvavan.evie.PhoneUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import au.com.welvavan.evie.Core.PageContent;
import au.com.welvavan.evie.Core.ShortcutPageFragment;
import au.com.welvavan.evie.Core.Extra.AlertPageFragment;
import au.com.welvavan.evie.Core.Extra.ContactPageFragment;
import au.com.welvavan.evie.Core.Extra.MenuPageFragment;
import au.com.welvavan.evie.Core.Extra.ShopPageFragment;
import au.com.welvavan.evie.Core.Page.*;
import au.com.welvavan.evie.Fragments.*;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.TabletUI.TabletRootView;
import au.com.welvavan.evie.Views.ModuleActionDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each page type of PageRouter's switch, opened from the home page of PhoneMain.
 */
public class MainRoutingTest extends MainPages {

    @Test
    public void eachPageTypeShowsItsPageAboveHome() throws Exception {
        // Added before start() so the home page is built with this pair; the loop opens template
        // 312 with module id 312 rather than 1 to match it.
        bundle().getJSONArray("modules").put(new JSONArray("[312, 312]"));
        start();
        // Pairs of template id and expected top fragment class; 354 and 355 both map to
        // DefaultPageFragment. Template 312 comes last so top() at the final check is its
        // WebViewFragment.
        Object[][] routes = {{350, TextPageFragment.class}, {351, ContentPageFragment.class},
                {352, InfoPageFragment.class}, {353, GalleryPageFragment.class}, {354, DefaultPageFragment.class},
                {355, DefaultPageFragment.class}, {358, ReminderPageFragment.class}, {300, MapPageFragment.class},
                {301, FormPageFragment.class}, {302, ListPageFragment.class}, {303, CalendarPageFragment.class},
                {306, ProfilePageFragment.class}, {309, VideoPageFragment.class}, {310, AudioPageFragment.class},
                {311, PhotoPageFragment.class}, {313, NewsPageFragment.class}, {315, SearchPageFragment.class},
                {317, ShortcutPageFragment.class}, {319, DocumentPageFragment.class}, {320, ActionPageFragment.class},
                {322, ScanPageFragment.class}, {324, TicketPageFragment.class}, {331, ChatPageFragment.class},
                {332, SurveyPageFragment.class}, {340, AlertPageFragment.class}, {341, ShopPageFragment.class},
                {342, ContactPageFragment.class}, {343, ArticlePageFragment.class}, {344, MenuPageFragment.class},
                {2, ModulePageFragment.class}, {312, WebViewFragment.class}};
        // Backing out to home first makes each page open directly above it, which is what the
        // depth check of 2 relies on.
        for (Object[] route : routes) {
            while (depth() > 1) back();
            int templateId = (Integer) route[0];
            open(templateId, templateId == 312 ? 312 : 1);
            assertEquals(route[1], top().getClass());
            // Two means home plus exactly one page; a route that stacked extra pages or replaced
            // home would fail here.
            assertEquals(2, depth());
        }
        // After the loop the top page is the 312 web view, and its view must show this URL.
        assertEquals("https://example.com/live", url(top().getView()));
    }

    /**
     * With target 7, template 21 opens its linked day as the banner page, and 22 and 24 (through
     * its linked session) the survey page; without it they keep their own layouts. A template 5
     * pointer shows its linked page under its own title.
     */
    @Test
    public void templates21To24FollowTarget7AndPointersShowTheirItem() throws Exception {
        start();
        open(21, 1);
        assertEquals(BannerPageFragment.class, top().getClass());
        // Template 22 uses module 1 and template 24 uses module 301; both must reach the same
        // session header.
        for (int[] page : new int[][]{{22, 1}, {24, 301}}) {
            open(page[0], page[1]);
            assertEquals(SurveyPageFragment.class, top().getClass());
            assertTrue(screen().startsWith("Opening Keynote\nMain stage\n"));
        }
        // Module 301 here shows the pointer's own title first, then the linked item's heading and
        // text.
        open(5, 301);
        assertEquals(DefaultPageFragment.class, top().getClass());
        assertTrue(screen().startsWith("Venue pointer\nVenue\nInternational Convention Centre"));
        // An empty targets array drops target 7, and the restart rebuilds the screen so the routes
        // below see that change.
        bundle().put("targets", new JSONArray());
        start();
        Object[][] routes = {{21, DefaultPageFragment.class}, {20, DefaultPageFragment.class}, {22, ContentPageFragment.class}};
        for (Object[] route : routes) {
            open((Integer) route[0], 1);
            assertEquals(route[1], top().getClass());
        }
    }

    /** Page types that start another screen or an outside action, and the popup. */
    @Test
    public void activityActionAndPopupPageTypes() throws Exception {
        start();
        // Template 304 starts an activity rather than pushing a fragment; launch() builds it from
        // the intent so its window text can be read.
        open(304, 1);
        assertEquals("Expo map\nHall A\n", text(launch(started()).getWindow().getDecorView()));
        // The third argument supplies the content item. With item (301, 86) the same kind of
        // screen shows the floor map instead of the expo map.
        open(96, 301, new ContentItem(301, 86));
        assertEquals("Floor map\nLevel 1\n", text(launch(started()).getWindow().getDecorView()));
        open(359, 1);
        Intent full = started();
        // The started intent carries stackId 2 for this full-screen page.
        assertEquals(2, full.getIntExtra("stackId", 0));
        assertEquals("https://example.com/full", url(launch(full).findViewById(
                au.com.thinkbusinessevents.aiec2018.R.id.web_view)));
        open(323, 1);
        Intent session = started();
        // The regex strips everything up to the last dot, leaving the bare class name.
        assertEquals("InteractiveSessionActivity", session.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(323, session.getIntExtra("templateId", 0));
        assertEquals(1, session.getIntExtra("moduleId", 0));
        // Each of these templates hands off to an ACTION_VIEW intent whose data is the page's
        // address.
        String[][] views = {{"356", "https://example.com/site"}, {"357", "https://example.com/action"},
                {"308", "https://www.youtube.com/watch?v=abc123"}};
        for (String[] view : views) {
            open(Integer.parseInt(view[0]), 1);
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(view[1], intent.getDataString());
        }
        // Template 318 shows a ModuleActionDialog instead of a page. Tapping OK opens one page
        // above home, which is why depth is 2 afterwards.
        open(318, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof ModuleActionDialog);
        assertTrue(text(popup.getWindow().getDecorView()).contains("Dinner\nBook a seat\n"));
        tap(popup.getWindow().getDecorView(), app().getString(android.R.string.ok));
        assertTrue(screen().contains("Welcome to the Demo Conference"));
        assertEquals(2, depth());
    }

    /** A tablet picks its own mapping screen; feature 8192 picks the floorplan with the plugin data. */
    @Test
    public void tabletMapAndFloorplan() throws Exception {
        // Built from a TabletRootView intent, so the tablet branch of the router handles template
        // 304.
        start(new Intent(app(), TabletRootView.class));
        open(304, 1);
        assertEquals("TabletMappingActivity", started().getComponent().getClassName().replaceAll(".*\\.", ""));
        // Setting feature 8192 and restarting makes template 304 pick the floorplan when it is
        // given the plugin content below.
        bundle().put("features", 8192);
        start();
        PageContent plugin = new PageContent();
        plugin.title = "Hall plan";
        plugin.floorplanArguments.viewType = 2;
        open(304, 1, plugin);
        // The floorplan is started for a result, so it is read from the result queue rather than
        // through started().
        Intent floorplan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The screen shows the plugin title, then its floorplan arguments as indented JSON.
        assertTrue(text(launch(floorplan).getWindow().getDecorView()).startsWith("Hall plan\n{\n  \"viewType\": 2"));
    }

    /**
     * Template 527 opens the page its fields name; one that names itself stops after the redirect
     * limit, and the next page opens as usual.
     */
    @Test
    public void redirectsAndTheirLoop() throws Exception {
        start();
        // The redirect lands on the named page at depth 2, so it replaces the step rather than
        // stacking pages.
        open(327, 1);
        assertEquals(2, depth());
        assertTrue(screen().contains("International Convention Centre"));
        // Module 2 names itself. After the redirect limit nothing is pushed, and depth stays at 2
        // from the previous page.
        open(327, 2);
        assertEquals(2, depth());
        // Opening a normal page afterwards still pushes it, showing that routing works again once
        // the loop has stopped.
        open(30, 1);
        assertEquals(3, depth());
    }

    /** Each list page lists its items; a tap opens the item. */
    @Test
    public void listPagesListAndOpenTheirItems() throws Exception {
        start();
        // Items are separated by blank lines in the screen text, which gives the doubled newlines.
        open(314, 301);
        assertEquals("Handbook\n\nTerms\n\n", screen());
        tap("Terms");
        assertEquals(DocumentFragment.class, top().getClass());
        // Template, item label to tap, and the expected top class. The null for 329 marks a tap
        // that starts an activity, which is checked after the loop.
        Object[][] lists = {{330, "Design Workshop", SurveyPageFragment.class}, {328, "Venue", ContentPageFragment.class},
                {321, "Terms", DocumentFragment.class}, {329, "Floor map", null}};
        for (Object[] list : lists) {
            while (depth() > 1) back();
            open((Integer) list[0], 1);
            tap((String) list[1]);
            // No fragment check when an activity is expected instead.
            if (list[2] != null) assertEquals(list[2], top().getClass());
        }
        // The last tap, "Floor map" from template 329, started an activity for module 301.
        assertEquals(301, started().getIntExtra("moduleId", 0));
    }
}
