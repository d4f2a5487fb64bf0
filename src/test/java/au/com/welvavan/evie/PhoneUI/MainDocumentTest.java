/*
 * Starts the main screen on the demo project before each test, then opens document items of
 * template 10. It checks what each open type leads to: a choice dialog, a started viewer intent,
 * an e-mail request recorded by StubServer, an in-app DocumentFragment, a page redirect or a
 * toast. Dialog buttons are found by their label through MainPages.tap.
 */
package au.com.welvavan.evie.PhoneUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import au.com.welvavan.evie.Core.Page.ContentPageFragment;
import au.com.welvavan.evie.Fragments.DocumentFragment;
import au.com.welvavan.evie.Models.ApiConfig;
import au.com.welvavan.evie.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Documents (template 10) by their open type, field 42.
 */
public class MainDocumentTest extends MainPages {

    @Before
    public void startMain() throws Exception {
        start();
    }

    /**
     * Searches the latest dialog's window and clicks the first view showing that label, or its
     * nearest clickable parent.
     */
    private static void choose(String button) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** Types 0 and 1 offer the document on this device or by e-mail. */
    @Test
    public void typesZeroAndOneOpenOnDeviceOrByEmail() throws Exception {
        open(10, 1);
        choose("On Device");
        // A bare file name is expected under the base URL plus FILES, while item 301's full
        // address is used as it is.
        assertEquals(ApiConfig.getBaseUrl() + FILES + "guide.html", started().getDataString());
        open(10, 301);
        choose("On Device");
        assertEquals("https://example.com/full.html", started().getDataString());
        open(10, 301);
        choose("Email");
        // Choosing Email opens a second dialog with an address field, and its positive button
        // sends the request.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(prompt.getWindow().getDecorView(), v -> v instanceof EditText)).setText("me@example.com");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request completes asynchronously, so the test waits for StubServer to record it
        // before reading its fields.
        Wait.until(() -> !server.sentEmails.isEmpty());
        JSONObject sent = server.sentEmails.get(0);
        assertEquals("document", sent.getString("endpoint"));
        assertEquals(301, sent.getInt("documentId"));
        assertEquals("me@example.com", sent.getString("email"));
        // The confirming toast is awaited too, since it follows the reply.
        Wait.until(() -> "The document has been emailed to you".equals(toast()));
    }

    /**
     * Types 2 and 3 show the document in the app; 5 opens the page it names, unless that is
     * itself; 100 goes to the action opener; any other type fails.
     */
    @Test
    public void inAppRedirectActionAndBadTypes() throws Exception {
        // Each row holds the module id, the title the page shows and the URL its web view is
        // expected to load.
        String[][] shown = {{"302", "Handbook", ApiConfig.getBaseUrl() + FILES + "guide.html"},
                {"303", "Terms", "https://example.com/terms.html"}};
        for (String[] document : shown) {
            open(10, Integer.parseInt(document[0]));
            assertEquals(DocumentFragment.class, top().getClass());
            // The screen shows only the title, because the text collector appends a newline after
            // every TextView.
            assertEquals(document[1] + "\n", screen());
            assertEquals(document[2], url(top().getView().findViewById(
                    au.com.thinkbusinessevents.aiec2018.R.id.document_web)));
        }
        open(10, 304);
        assertEquals(ContentPageFragment.class, top().getClass());
        assertTrue(screen().contains("International Convention Centre"));
        // Item 305 names itself as its target, so a toast appears instead of a page.
        open(10, 305);
        assertEquals("Infinite Document Loop Not Advised...", toast());
        open(10, 306);
        assertEquals("https://example.com/doc", started().getDataString());
        // Type 307 is outside the handled types and fails with a toast.
        open(10, 307);
        assertEquals("Error Loading Document", toast());
    }
}
