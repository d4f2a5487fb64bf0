/*
 * Sets portalType in the design JSON before Loader starts, then checks that each portal layout
 * shows its content and that its taps reach a project, a message, a panel or the scanner. With no
 * type the default portal appears, with its code, QR and all-apps buttons. Type 2 is a single
 * image, 3 a searchable list, 5 a grid of tiles and 6 a stack of screens built from a "screens"
 * array. Back presses and dialog cancels are checked to return to the screen they came from.
 */
package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.screens.ScreenAction;
import au.com.welvavan.evie.Views.QrScanDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each portal type from Loader's start, and what its taps lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderPortalTest extends LoaderTestBase {

    @Test
    public void defaultPortalButtonsOpenTheirPanels() throws Exception {
        // A design without a portal type shows the default portal and keeps its other settings.
        design().remove("portalType");
        startAtPortal();
        tap(R.id.loader_button_all);
        assertTrue(shown(R.id.def_all_apps));
        assertFalse(shown(R.id.def_portal_ui));
        // Back returns to the portal only after the tap has been handled, so the test waits for it
        // instead of checking at once.
        loader.onBackPressed();
        until(() -> shown(R.id.def_portal_ui) && !shown(R.id.def_all_apps));

        tap(R.id.loader_button_code);
        assertEquals("Enter access code", ((EditText) loader.findViewById(R.id.loader_enter_code)).getHint().toString());
        loader.onBackPressed();
        until(() -> shown(R.id.def_portal_ui) && !shown(R.id.def_enter_code));

        // Without the camera the system is asked; a denial brings the portal back with its design.
        tap(R.id.loader_button_qr);
        // The camera request uses request code 4. Feeding a denial back with that code plays the
        // part of the system prompt's answer.
        assertEquals(4, shadowOf(loader).getLastRequestedPermission().requestCode);
        loader.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        until(() -> shown(R.id.def_portal_ui));
        tap(R.id.loader_button_code);
        assertEquals("Enter access code", ((EditText) loader.findViewById(R.id.loader_enter_code)).getHint().toString());
        loader.onBackPressed();
        until(() -> shown(R.id.def_portal_ui));

        // Asked again, the explanation comes first, and Back on it brings the portal back too.
        shadowOf(loader.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tap(R.id.loader_button_qr);
        // Cancelling the explanation dialog acts like Back and brings the portal back.
        ShadowDialog.getLatestDialog().cancel();
        until(() -> shown(R.id.def_portal_ui));

        // With it the scanner opens, and cancelling it brings the portal back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.loader_button_qr);
        Dialog scanner = ShadowDialog.getLatestDialog();
        // The portal stays hidden while the scanner dialog is showing.
        assertTrue(scanner instanceof QrScanDialog && scanner.isShowing());
        assertFalse(shown(R.id.def_portal_ui));
        scanner.cancel();
        until(() -> shown(R.id.def_portal_ui));
    }

    @Test
    public void imagePortalOpensTheProjectOnItsImage() throws Exception {
        // Type 2 shows the image portal; a non-null drawable shows its picture was loaded before
        // the tap opens the project.
        design().put("portalType", 2);
        startAtPortal();
        ImageView image = loader.findViewById(R.id.portal_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        tap(image);
        assertHome();
    }

    @Test
    public void listPortalFiltersAndOpensARow() throws Exception {
        design().put("portalType", 3);
        startAtPortal();
        ListView list = loader.findViewById(R.id.portal_list_list);
        // Unfiltered, the list holds all four projects in this order, so row 1 is the demo and row
        // 3 is Summit 2027.
        assertEquals("[Archived Forum 2025, Demo Conference 2026, Trade Expo 2026, Summit 2027]", names(list));

        EditText search = loader.findViewById(R.id.portal_list_details_search);
        // The search ignores case and looks past the name: "SYDNEY" leaves only the demo. While a
        // search is typed, the list header is hidden.
        search.setText("SYDNEY");
        assertEquals("[Demo Conference 2026]", names(list));
        assertEquals(View.GONE, loader.findViewById(R.id.portal_list_header).getVisibility());
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, loader.findViewById(R.id.portal_list_header).getVisibility());

        // The coming-soon id shows a message instead of loading.
        list.performItemClick(null, 3, 3);
        // Row 3, Summit 2027, carries the coming-soon id, so it shows a message instead of
        // loading.
        assertEquals("Coming Soon: This content is currently unavailable", message());
        tap(R.id.def_large_message);
        until(() -> shown(R.id.portal_list_list));
        // After the message the list is looked up again before row 1, the demo, is tapped.
        list = loader.findViewById(R.id.portal_list_list);
        list.performItemClick(null, 1, 1);
        assertHome();
    }

    @Test
    public void gridPortalOpensATile() throws Exception {
        design().put("portalType", 5);
        startAtPortal();
        ViewGroup row = (ViewGroup) ((ViewGroup) loader.findViewById(R.id.portal_grid_rows)).getChildAt(0);
        // The first grid row holds two tiles, with the demo first.
        assertEquals(2, row.getChildCount());
        assertEquals("Demo Conference 2026", ((TextView) row.getChildAt(0).findViewById(R.id.portal_tile_name)).getText().toString());
        tap(row.getChildAt(0));
        assertHome();
    }

    /** Screens "main" (push "more", open the demo) and "more" (actions 3 to 7). */
    private void startScreenPortal() throws Exception {
        // Without requiredAssets the screen fetches its own asset.
        design().remove("requiredAssets");
        // Actions are later found by the type in their ScreenAction tag, so each type occurs only
        // once per screen for tapAction to pick the intended one.
        design().put("portalType", 6).put("screens", new JSONArray()
                .put(new JSONObject("{id: main, title: Welcome, actions: [{type: 2, value: more, asset: portal_logo.png}, {type: 1, value: '" + DEMO + "', label: Demo}]}"))
                .put(new JSONObject("{id: more, title: More, actions: [{type: 3, label: Code}, {type: 4, label: Scan}, {type: 5, label: All}, {type: 6, label: Back}, {type: 7, label: Soon}]}")));
        startAtPortal();
        assertEquals("Welcome", text(R.id.portal_screen_title));
    }

    /**
     * Taps the first child of the current screen whose tag is a ScreenAction of the given type,
     * and fails when none has it.
     */
    private void tapAction(int type) {
        ViewGroup content = loader.findViewById(R.id.portal_screen_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            Object tag = content.getChildAt(i).getTag();
            if (tag instanceof ScreenAction && ((ScreenAction) tag).type == type) {
                tap(content.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no action " + type);
    }

    private void assertScreen(String title) {
        // Waits for the title, since a push or a step back redraws the screen after the tap.
        until(() -> shown(R.id.portal_screen_title) && title.equals(text(R.id.portal_screen_title)));
    }

    @Test
    public void screenPortalPushesGoesBackAndOpensAProject() throws Exception {
        startScreenPortal();
        // The pushing action shows its downloaded asset as an image.
        ViewGroup content = loader.findViewById(R.id.portal_screen_content);
        // Child 1 of the main screen is an ImageView, showing the pushing action's asset that was
        // downloaded for it.
        assertTrue(content.getChildAt(1) instanceof ImageView);
        tapAction(2);
        assertScreen("More");
        // Type 7 shows a coming-soon message, and dismissing it returns to "More" rather than
        // "Welcome".
        tapAction(7);
        assertEquals("Coming Soon: This event opens soon", message());
        tap(R.id.def_large_message);
        assertScreen("More");
        // Action type 6 and the Back key each pop one screen back to "Welcome".
        tapAction(6);
        assertScreen("Welcome");
        tapAction(2);
        assertScreen("More");
        loader.onBackPressed();
        assertScreen("Welcome");
        // Type 1 opens the project whose id is the action's value.
        tapAction(1);
        assertHome();
    }

    @Test
    public void screenPortalOpensCodeScannerAndList() throws Exception {
        startScreenPortal();
        tapAction(2);
        assertScreen("More");
        // Types 3, 5 and 4 open code entry, the all-apps panel and the scanner; Back or cancel
        // from each returns to "More" rather than to the first screen.
        tapAction(3);
        assertTrue(shown(R.id.def_enter_code));
        loader.onBackPressed();
        assertScreen("More");
        tapAction(5);
        assertTrue(shown(R.id.def_all_apps));
        loader.onBackPressed();
        assertScreen("More");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapAction(4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrScanDialog);
        ShadowDialog.getLatestDialog().cancel();
        assertScreen("More");
    }
}
