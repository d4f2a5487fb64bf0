/*
 * Drives Loader through the ways a project is reached: codes typed at the portal, QR frames handed
 * to the scanner dialog, and extras on the start intent. It then checks the message, language
 * list, access-code login or home screen each one leads to. Most tests start at the portal and
 * wait on each screen before tapping further, because Loader's views change after the tap rather
 * than during it. Some tests edit the StubServer's project JSON first, to switch on the language
 * step, clear the language list or drop the access-code gate, so those edits must come before the
 * start.
 */
package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Views.LoginDialog;
import au.com.welvavan.evie.Views.QrScanDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Codes typed, scanned or passed in the start intent, the sign-in and language steps they lead
 * to, the all-apps list, and the network error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderCodeTest extends LoaderTestBase {

    @Test
    public void enterCodeOpensTheProject() {
        startAtPortal();
        enterCode("DEMO2026");
        assertHome();
    }

    @Test
    public void aPlainStartReopensTheLastEvent() {
        startAtPortal();
        enterCode("DEMO2026");
        assertHome();
        // A start with an empty intent carries no code or extra, so reaching home again shows that
        // the project opened in the first run was remembered.
        start(new Intent());
        assertHome();
    }

    @Test
    public void enterCodeRefusesShortAndUnknownCodesAndListsAllForTheAllProjectsCode() {
        startAtPortal();
        // The two refusals differ: "abc" gets the invalid-code message and "ZZZZ" the no-match
        // message. Each message is dismissed by a tap, which brings the portal back before the
        // next code is typed.
        enterCode("abc");
        assertEquals("Invalid Code: The access code entered was invalid", message());
        tap(R.id.def_large_message);
        until(() -> shown(R.id.def_portal_ui));
        enterCode("ZZZZ");
        assertEquals("Invalid Code: No project matches the code entered", message());
        tap(R.id.def_large_message);
        until(() -> shown(R.id.def_portal_ui));
        // The all-projects code opens the all-apps panel instead of loading a project.
        enterCode("ALLAPPS");
        until(() -> shown(R.id.def_all_apps));
    }

    @Test
    public void allAppsListFiltersAndShowsRecentApps() {
        startAtPortal();
        enterCode("DEMO2026");
        assertHome();
        // Changing event later: the project opened before is the one recent app.
        selectProject();
        tap(R.id.loader_button_all);
        ViewGroup recent = loader.findViewById(R.id.loader_recent_apps_holder);
        assertEquals(1, recent.getChildCount());
        assertEquals("Demo Conference 2026", ((TextView) recent.getChildAt(0).findViewById(R.id.recent_name)).getText().toString());

        ListView list = loader.findViewById(R.id.loader_view_apps_list);
        EditText search = loader.findViewById(R.id.loader_all_apps_search);
        // "melb" leaves only Trade Expo 2026, whose name lacks that text, so the filter matches
        // more than the name; while a search is typed, the recent strip is hidden.
        search.setText("melb");
        assertEquals("[Trade Expo 2026]", names(list));
        assertEquals(View.GONE, loader.findViewById(R.id.loader_recent_apps_scroll).getVisibility());
        // Clearing the search restores all four rows and shows the recent strip again.
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, loader.findViewById(R.id.loader_recent_apps_scroll).getVisibility());
        tap(recent.getChildAt(0));
        assertHome();
    }

    @Test
    public void allAppsListOpensARowAndHidesNoRecentApps() {
        // With no project opened before, the recent strip stays hidden even after a search is
        // typed and cleared; row 1 of the unfiltered list is the demo.
        startAtPortal();
        tap(R.id.loader_button_all);
        assertEquals(View.GONE, loader.findViewById(R.id.loader_recent_apps_scroll).getVisibility());
        EditText search = loader.findViewById(R.id.loader_all_apps_search);
        search.setText("talks");
        search.setText("");
        assertEquals(View.GONE, loader.findViewById(R.id.loader_recent_apps_scroll).getVisibility());
        ((ListView) loader.findViewById(R.id.loader_view_apps_list)).performItemClick(null, 1, 1);
        assertHome();
    }

    /** Opens the scanner from the portal and hands it a frame showing a QR code of text. */
    private void scan(String text) throws Exception {
        selectProject();
        tap(R.id.loader_button_qr);
        // The code is drawn as a 240 by 240 luminance plane in row-major order: each dark module
        // becomes byte 0 and each light one byte 255.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Sized like a YUV 4:2:0 camera frame: 240*240*3/2 = 86400 bytes, the 57600 luma bytes
        // first, then 28800 chroma bytes left at zero.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                frame[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        QrScanDialog scanner = (QrScanDialog) ShadowDialog.getLatestDialog();
        // A true result together with the dialog closing shows that the decoded text was accepted
        // and passed on.
        assertTrue(scanner.decodeFrame(frame, 240, 240));
        assertFalse(scanner.isShowing());
    }

    @Test
    public void qrCodesOpenProjectsByIdOrCodeAndOtherPrefixesAreRefused() throws Exception {
        // The camera permission is granted first, so the QR button opens the scanner at once
        // instead of asking the system.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // "sp~" with the project id and "sp-" with the lower-case code both open the demo.
        // "an-EXPO" leads to that project's access-code login, and "sb~" is refused with the
        // invalid-event message.
        scan("sp~" + DEMO);
        assertHome();
        scan("sp-demo2026");
        assertHome();
        scan("an-EXPO");
        until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        scan("sb~" + DEMO);
        assertEquals("Invalid Code: Invalid event code. Please try again", message());
    }

    @Test
    public void startExtrasOpenAProjectTheProjectChoiceOrTheLanguageMessage() {
        // KEY_GO_TO_PROJECT with the project id opens home directly, and the portal is never
        // shown.
        start(new Intent().putExtra("KEY_GO_TO_PROJECT", DEMO));
        assertHome();
        assertFalse(shown(R.id.def_portal_ui));
        // Selecting a project shows the portal; the language message reloads, which reopens the
        // event opened before.
        selectProject();
        // KEY_LANGUAGE shows the no-languages message; dismissing it reloads and returns home to
        // the demo.
        start(new Intent().putExtra("KEY_LANGUAGE", true));
        assertEquals("Select Language: No Languages available", message());
        tap(R.id.def_large_message);
        assertHome();
    }

    @Test
    public void languageIsChosenBeforeAProjectThatAsksForIt() throws Exception {
        // Setting field 2 of the demo's first item to "2" makes this project ask for a language
        // when it opens.
        server.projects.get(DEMO).getJSONArray("items").getJSONObject(0).getJSONObject("fields").put("2", "2");
        startAtPortal();
        enterCode("DEMO2026");
        until(() -> shown(R.id.def_language_select));
        ViewGroup rows = loader.findViewById(R.id.portal_language_scroll_content);
        // The list holds three language rows, and row 1 is French; choosing it saves the code
        // "FR".
        assertEquals(3, rows.getChildCount());
        assertEquals("Français", ((TextView) rows.getChildAt(1).findViewById(R.id.list_title)).getText().toString());
        tap(rows.getChildAt(1));
        assertEquals("FR", AppUtils.getLanguage(loader));
        // With the language saved, the project opens without asking again.
        assertHome();
    }

    /**
     * After "Change event" a refused code's message brings back the events, not the event left,
     * and a language chosen for the new event goes on into it.
     */
    @Test
    public void changingEventShowsTheEventsAgainAfterAMessageAndGoesOnIntoTheNewOne() throws Exception {
        // With field 2 of EXPO's item 1,1 set to "0", entering EXPO goes straight home without the
        // access-code login, while the demo is made to ask for a language.
        StubServer.item(server.projectByCode("EXPO"), 1, 1).getJSONObject("fields").put("2", "0");
        server.projects.get(DEMO).getJSONArray("items").getJSONObject(0).getJSONObject("fields").put("2", "2");
        startAtPortal();
        enterCode("EXPO");
        assertHome();
        selectProject();
        enterCode("NOPE99");
        assertEquals("Invalid Code: No project matches the code entered", message());
        tap(R.id.def_large_message);
        until(() -> shown(R.id.def_portal_ui));
        enterCode("DEMO2026");
        until(() -> shown(R.id.def_language_select));
        tap(((ViewGroup) loader.findViewById(R.id.portal_language_scroll_content)).getChildAt(1));
        assertHome();
        // The stored title of item 1,1 is the demo's, which shows the load went on into the new
        // event rather than back to EXPO.
        assertEquals("Demo Conference 2026", ContentStore.getInstance(loader).getString(2, 1, 1));
    }

    @Test
    public void anEventWithoutLanguagesOffersEnglishAlone() throws Exception {
        server.projects.get(DEMO).getJSONArray("items").getJSONObject(0).getJSONObject("fields").put("2", "2");
        // With the server's languages cleared, a single row is offered, and choosing it saves an
        // empty language.
        server.languages.clear();
        startAtPortal();
        enterCode("DEMO2026");
        until(() -> shown(R.id.def_language_select));
        ViewGroup rows = loader.findViewById(R.id.portal_language_scroll_content);
        assertEquals(1, rows.getChildCount());
        tap(rows.getChildAt(0));
        assertEquals("", AppUtils.getLanguage(loader));
        assertHome();
    }

    @Test
    public void accessCodeGateTakesTheRightCodeOnly() {
        startAtPortal();
        enterCode("EXPO");
        until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        Dialog login = ShadowDialog.getLatestDialog();
        EditText code = login.findViewById(R.id.login_code);
        // A wrong code keeps the dialog open with the mismatch text. Lower-case "expo" is then
        // accepted, so the match ignores case, and a second OK closes the dialog and opens the
        // project.
        code.setText("NOPE");
        login.findViewById(R.id.login_ok).performClick();
        assertEquals("Unable to match your access code", ((TextView) login.findViewById(R.id.login_subheader)).getText().toString());
        assertTrue(login.isShowing());
        code.setText("expo");
        login.findViewById(R.id.login_ok).performClick();
        assertEquals("Your access code was accepted", ((TextView) login.findViewById(R.id.login_details)).getText().toString());
        login.findViewById(R.id.login_ok).performClick();
        assertFalse(login.isShowing());
        assertHome();
    }

    @Test
    public void networkErrorReloadsWhenTapped() throws Exception {
        // Stopping the server before the start makes the first load fail. Restarting it before the
        // tap lets the reload succeed, so the message goes and the portal shows.
        server.stop();
        start(new Intent());
        assertEquals("Network Error: Network Error", message());
        server.start();
        tap(R.id.def_large_message);
        until(() -> shown(R.id.def_portal_ui));
        assertFalse(shown(R.id.def_large_message));
    }
}
