/*
 * Drives LoginDialog in its access-code, page-password and e-mail modes, with correct, wrong and
 * empty input, through a listener like the app's. submit types into the code field and clicks OK,
 * and screen reads the header and the visible message so each step can be checked. The calls list
 * records confirm and cancel callbacks in order, and keepOpen sets what onCancel returns. E-mail
 * requests go to the test server: its sentEmails list shows what was sent, and changing ApiConfig
 * or the server's handlers forces the failure paths.
 */
package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Models.LanguageSettings;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Wait;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * LoginDialog in each mode, opened as its callers open it, with right, wrong and empty input,
 * and the notes and report e-mails it sends to the stand-in server.
 */
public class ViewsLoginDialogTest extends ViewsBase {

    /**
     * Listener callbacks as "confirm <action>" or "cancel <action>", in the order they happen.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The value onCancel returns. When it is true, a cancel click leaves the dialog showing, as
     * accessCodeIsMatchedInAnyCase checks.
     */
    private boolean keepOpen;

    /**
     * Shows a dialog whose listener records its calls and, like the app's, dismisses on confirm.
     */
    private LoginDialog open(int mode, ContentItem item) {
        LoginDialog dialog = new LoginDialog(activity, mode, item);
        dialog.setListener(new DialogActionListener() {
            public void onConfirm(LoginDialog d, int action, boolean payload) {
                calls.add("confirm " + action);
                // Dismissing here is why a confirmed dialog reports isShowing() false afterwards.
                d.dismiss();
            }

            public boolean onCancel(LoginDialog d, int action) {
                calls.add("cancel " + action);
                return keepOpen;
            }
        });
        dialog.show();
        return dialog;
    }

    private static void submit(LoginDialog dialog, String input) {
        ((TextView) dialog.findViewById(R.id.login_code)).setText(input);
        dialog.findViewById(R.id.login_ok).performClick();
    }

    /**
     * The header and the message under it (subheader or details, whichever shows).
     */
    private static String screen(LoginDialog dialog) {
        TextView sub = (TextView) dialog.findViewById(R.id.login_subheader);
        // The subheader wins whenever it is visible, and the details view is read only when it is
        // not.
        TextView message = sub.getVisibility() == View.VISIBLE ? sub : (TextView) dialog.findViewById(R.id.login_details);
        return ((TextView) dialog.findViewById(R.id.login_header)).getText() + "|" + message.getText();
    }

    @Test
    public void accessCodeIsMatchedInAnyCase() {
        LoginDialog dialog = open(LoginDialog.LOGIN_ACCESS_CODE, null);
        assertEquals("Welcome to\nDemo Conference 2026|Please enter your access code", screen(dialog));
        submit(dialog, "");
        assertEquals("Sorry|Unable to match your access code", screen(dialog));
        // Last year's code fails the same way an empty entry does.
        submit(dialog, "DEMO2025");
        assertEquals("Sorry|Unable to match your access code", screen(dialog));
        keepOpen = true;
        dialog.findViewById(R.id.login_cancel).performClick();
        assertTrue(dialog.isShowing());
        // The lowercase code is accepted, so the match ignores case.
        submit(dialog, "demo2026");
        assertEquals("Success|Your access code was accepted", screen(dialog));
        // A second OK after success is what fires onConfirm, and it reports action 1.
        dialog.findViewById(R.id.login_ok).performClick();
        assertEquals(Arrays.asList("cancel 1", "confirm 1"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagePasswordFollowsThePagesCaseRule() throws Exception {
        // The page's password is its field 2.
        StubServer.item(demo(), 30, 3).getJSONObject("fields").put("2", "staff2026");
        load();
        // Without a content item, the password dialog never shows.
        assertFalse(open(LoginDialog.LOGIN_PASSWORD, null).isShowing());
        LoginDialog dialog = open(LoginDialog.LOGIN_PASSWORD, new ContentItem(3, 30));
        assertEquals("Demo Conference 2026|Staff only: enter the staff password", screen(dialog));
        submit(dialog, "");
        assertEquals("Sorry|Invalid password. Please try again.", screen(dialog));
        submit(dialog, "staff");
        // The wrong password fires no callback.
        assertTrue(calls.isEmpty());
        // Upper case is accepted while field 3 is unset, and the listener's dismiss closes this
        // dialog.
        submit(dialog, "STAFF2026");
        // Setting field 3 to "1" makes the same page's password case-sensitive.
        StubServer.item(demo(), 30, 3).getJSONObject("fields").put("3", "1");
        load();
        LoginDialog strict = open(LoginDialog.LOGIN_PASSWORD, new ContentItem(3, 30));
        submit(strict, "STAFF2026");
        assertTrue(strict.isShowing());
        submit(strict, "staff2026");
        // Both accepted passwords confirm with action 5, one from each dialog.
        assertEquals(Arrays.asList("confirm 5", "confirm 5"), calls);
    }

    @Test
    public void notesEmailIsSentWithTheProfiles() throws Exception {
        final LoginDialog dialog = open(LoginDialog.EMAIL_NOTES_REQUEST, null);
        assertEquals("Email my notes|Please enter a valid email address", screen(dialog));
        submit(dialog, "");
        assertEquals("Sorry|Please enter a valid email address", screen(dialog));
        // No address is recorded for the input without an @. The later check that
        // server.sentEmails holds one entry covers this.
        submit(dialog, "ann.example.com");
        submit(dialog, "ann@example.com");
        // The send happens off the main thread, so the test waits for the screen to change.
        Wait.until(() -> screen(dialog).startsWith("Success"));
        assertEquals("Success|Your notes have been emailed to the supplied address", screen(dialog));
        JSONObject sent = server.sentEmails.get(0);
        // The request carries the address, the event code and the profiles as a JSON array.
        assertEquals("notes ann@example.com demo26 [\"1\"]", sent.get("endpoint") + " " + sent.get("email") + " "
                + sent.get("eventCode") + " " + sent.get("profiles"));
        dialog.findViewById(R.id.login_ok).performClick();
        // OK after success confirms with EMAIL_NOTES, not the request mode the dialog was opened
        // in.
        assertEquals(Arrays.asList("confirm " + LoginDialog.EMAIL_NOTES), calls);
        assertEquals(1, server.sentEmails.size());
    }

    @Test
    public void reportEmailStartsFromTheSavedAddress() throws Exception {
        // Saves an address so that the next dialog in mode 6 starts with it already in the field.
        LanguageSettings saved = new LanguageSettings();
        saved.init(activity, "");
        saved.email = "ann@example.com";
        saved.save(activity);
        final LoginDialog dialog = open(6, null);
        // The payload is set after show and before submit, and its "report" key goes out in the
        // request body.
        dialog.payload = new JSONObject().put("report", "r1");
        assertEquals("ann@example.com", ((TextView) dialog.findViewById(R.id.login_code)).getText().toString());
        submit(dialog, "");
        assertEquals("Sorry|Please enter a valid email address", screen(dialog));
        submit(dialog, "ann@example.com");
        Wait.until(() -> screen(dialog).startsWith("Success"));
        assertEquals("Success|Your report has been emailed to the supplied address", screen(dialog));
        JSONObject sent = server.sentEmails.get(0);
        assertEquals("report r1 ann@example.com", sent.get("endpoint") + " " + sent.get("report") + " " + sent.get("email"));
    }

    @Test
    public void failedEmailsOfferRetryOrFailure() throws Exception {
        String base = ApiConfig.getBaseUrl();
        // Port 1 on localhost refuses the connection, so the send fails.
        ApiConfig.setBaseUrl("http://localhost:1/");
        final LoginDialog notes = open(LoginDialog.EMAIL_NOTES_REQUEST, null);
        submit(notes, "ann@example.com");
        Wait.until(() -> screen(notes).equals("Sorry|Please check your connection and try again"));
        ApiConfig.setBaseUrl(base);
        // With the base URL restored, OK after the failure retries the send, and this time it
        // succeeds.
        notes.findViewById(R.id.login_ok).performClick();
        Wait.until(() -> screen(notes).startsWith("Success"));

        // The report endpoint now answers HTTP 200 but {"response":500}, and it records no e-mail.
        server.handle("email/report", exchange -> StubServer.send(exchange, 200, "{\"response\":500}".getBytes(), "application/json"));
        final LoginDialog refused = open(6, null);
        refused.payload = new JSONObject();
        submit(refused, "ann@example.com");
        Wait.until(() -> screen(refused).equals("Sorry|Unable to export report."));
        LoginDialog nothing = open(6, null);
        submit(nothing, "ann@example.com");
        // With no payload set, the failure shows at once, without any wait.
        assertEquals("Sorry|Unable to export report.", screen(nothing));
        nothing.findViewById(R.id.login_ok).performClick();
        // OK after this failure closes the dialog.
        assertFalse(nothing.isShowing());
        // Only the retried notes e-mail is recorded.
        assertEquals(1, server.sentEmails.size());
    }
}
