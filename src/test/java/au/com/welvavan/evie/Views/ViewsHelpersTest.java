/*
 * Checks the Models helpers that the screens call, each run against the loaded demo project:
 * calendar entries and the date filters, the badge QR code, the LinkedIn lookup, and the profile
 * module links. Some tests edit demo() and then call load() so the helper reads the changed data.
 * Results are read back through Robolectric shadows: insert statements, started intents and
 * toasts. Where a helper answers on another thread, Wait.until runs the main looper until the
 * result arrives.
 */
package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CalendarContract;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.CalendarHelper;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.DateRangeFormatter;
import au.com.welvavan.evie.Models.IntentHelper;
import au.com.welvavan.evie.Models.ProfileModuleLink;
import au.com.welvavan.evie.Models.QrCodeTask;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Wait;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The Models helpers the views' screens call: calendar entries, the badge code, the LinkedIn
 * lookup and the profile links, each on the loaded demo project.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsHelpersTest extends ViewsBase {

    /**
     * Title, room, time zone and times of the last event put in the calendar and opened.
     */
    private String added() {
        // Takes the newest insert, so it needs at least one insert statement, or get(-1) throws.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        // getNextStartedActivity consumes the intent, so each call to added() must follow exactly
        // one addToCalendar.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The format uses the JVM's default time zone, and a missing extra falls back to 0, the
        // epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return values.get(CalendarContract.Events.TITLE) + "|" + values.get(CalendarContract.Events.EVENT_LOCATION) + "|"
                + values.get(CalendarContract.Events.EVENT_TIMEZONE) + "|"
                + format.format(opened.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)) + " - "
                + format.format(opened.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /**
     * Joins the ids with no separator, so "12" means ids 1 then 2. This is only unambiguous for
     * single-digit ids.
     */
    private static String ids(List<ContentItem> items) {
        StringBuilder ids = new StringBuilder();
        for (ContentItem item : items) ids.append(item.getId());
        return ids.toString();
    }

    @Test
    public void calendarAddsSessionsAndFiltersByDate() throws Exception {
        JSONArray items = demo().getJSONArray("items");
        // Two expos on template 101, with start date in field 102 and end date in field 103. One
        // lies wholly in the past and one far in the future.
        items.put(new JSONObject("{templateId:101,moduleId:1,fields:{'1':'Old Expo','102':'1999-05-01','103':'1999-05-03'}}"));
        items.put(new JSONObject("{templateId:101,moduleId:2,fields:{'1':'Next Expo','102':'2999-05-01','103':'2999-05-03'}}"));
        load();
        CalendarHelper.addToCalendar(activity, 22, 1);
        assertEquals("Opening Keynote|Main Hall|Australia/Sydney|2026-05-12 09:00 - 2026-05-12 10:00", added());
        CalendarHelper.addToCalendar(activity, 22, 2);
        assertEquals("Design Workshop|Room 2|Australia/Sydney|2026-05-12 10:30 - 2026-05-12 12:00", added());
        CalendarHelper.addToCalendar(activity, 101, 2);
        // The expo has no location field, so the location reads null. Its date-only fields come
        // back as 08:00 on the start and end days.
        assertEquals("Next Expo|null|Australia/Sydney|2999-05-01 08:00 - 2999-05-03 08:00", added());
        // Session (22, 9) yields no event, and the helper is expected to show a failure toast
        // instead.
        CalendarHelper.addToCalendar(activity, 22, 9);
        assertEquals("Unable to add event to calendar", ShadowToast.getTextOfLatestToast());

        ArrayList<ContentItem> expos = new ArrayList<>(Arrays.asList(new ContentItem(1, 101), new ContentItem(2, 101)));
        ContentStore store = ContentStore.from(activity);
        // Only expo 2 ends in the future, so filterUpcoming drops expo 1.
        assertEquals("2", ids(CalendarHelper.filterUpcoming(new DateRangeFormatter(), expos, store)));
        // The range touches the old expo's last day and the new expo's first day, and both are
        // kept. A single shared day is enough to count.
        assertEquals("12", ids(CalendarHelper.filterInRange("1999-05-03", "2999-05-01", expos, store)));
        // Moving each bound one day inward leaves both expos outside the range.
        assertEquals("", ids(CalendarHelper.filterInRange("1999-05-04", "2999-04-30", expos, store)));
    }

    private String badgeCode() throws Exception {
        final ImageView view = new ImageView(activity);
        final List<Boolean> results = new ArrayList<>();
        // The callback adds one Boolean per run, so results fills once the task finishes.
        new QrCodeTask(activity, view, 200, results::add).execute();
        Wait.until(() -> !results.isEmpty());
        // Exactly one callback is expected, and it must report success.
        assertEquals(Arrays.asList(true), results);
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads a 200 by 200 area, so the bitmap must be at least that size, or getPixels throws.
        int[] pixels = new int[200 * 200];
        code.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))).getText();
    }

    @Test
    public void qrCodeTaskShowsTheBadgeCode() throws Exception {
        assertEquals("sb~A1001", badgeCode());
        demo().getJSONObject("values").put("badgeReference", "B 77");
        load();
        // The space in "B 77" comes out percent-encoded as %20 in the code.
        assertEquals("B%2077", badgeCode());
    }

    /**
     * Waits for the intent to start, because the lookup answers on a background thread. Reading it
     * also consumes it.
     */
    private String opened() {
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void linkedInLookupOpensTheProfile() {
        IntentHelper.openLinkedIn(activity, "Jane-Smith");
        // A mixed-case handle comes back as a lowercase /in/ profile URL.
        assertEquals("https://www.linkedin.com/in/jane-smith", opened());
        IntentHelper.openLinkedIn(activity, "sam-lee");
        assertEquals("https://www.linkedin.com/in/sam-lee", opened());
        IntentHelper.openLinkedIn(activity, "12345");
        // A numeric handle comes back as the profile/view?id= form.
        assertEquals("http://www.linkedin.com/profile/view?id=12345", opened());
        IntentHelper.openLinkedIn(activity, "nobody");
        // Waits for the toast, since the failure also arrives only after the server's reply.
        Wait.until(() -> "Unable to open LinkedIn Profile".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Writes each link as "templateId,moduleId,flags" followed by a space, so the expected strings
     * end in a space.
     */
    private String links() {
        StringBuilder links = new StringBuilder();
        for (ProfileModuleLink link : ProfileModuleLink.loadLinks(activity))
            links.append(link.templateId).append(',').append(link.moduleId).append(',').append(link.flags).append(' ');
        return links.toString();
    }

    @Test
    public void profileLinksKeepTheWholeEntries() throws Exception {
        assertEquals("26,1,1 ", links());
        demo().getJSONObject("values").put("profileModuleLinks", new JSONArray(
                "[{templateId:26,moduleId:2,flags:0},{templateId:26},{templateId:97,moduleId:1,flags:2},7,{templateId:26,moduleId:3,flags:0}]"));
        load();
        // Of the five entries, only the first and third come back. The incomplete {templateId:26},
        // the bare 7 and the trailing 26,3 entry are all left out.
        assertEquals("26,2,0 97,1,2 ", links());
    }
}
