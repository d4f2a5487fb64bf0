/*
 * Selects stored content items by date and adds one item to the device calendar. The two filters
 * read each item's date text from ContentStore by type, id and field number, and compare it as a
 * plain string with a cutoff. addToCalendar builds start and end times from stored fields with
 * splitToInts, inserts an event row through the calendar provider, then opens that row in a
 * viewer.
 */
package au.com.welvavan.evie.Models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarHelper {
    /**
     * Keeps items whose field 103 text sorts at or after the formatter's string; an equal string
     * is kept because only a negative compareTo skips. The comparison is lexicographic, so it
     * follows time order only when both strings share one zero-padded layout.
     */
    public static ArrayList<ContentItem> filterUpcoming(DateRangeFormatter formatter, ArrayList<ContentItem> items, ContentStore store) {
        String now = formatter.toString();

        ArrayList<ContentItem> results = new ArrayList<>();
        for (ContentItem item : items) {
            int type = item.getType();
            int id = item.getId();
            if (store.getText(type, id, 103).compareTo(now) < 0)
                continue;

            results.add(item);
        }

        return results;
    }

    /**
     * Keeps items that overlap start to end: an item is dropped when field 102 sorts after end or
     * field 103 sorts before start, so both bounds are inclusive.
     */
    public static ArrayList<ContentItem> filterInRange(final String start, String end, ArrayList<ContentItem> items, ContentStore store) {
        ArrayList<ContentItem> results = new ArrayList<>();
        for (ContentItem item : items) {
            int type = item.getType();
            int id = item.getId();

            if (store.getText(type, id, 102).compareTo(end) > 0)
                continue;

            if (store.getText(type, id, 103).compareTo(start) < 0)
                continue;

            results.add(item);
        }
        return results;
    }

    /**
     * Only types 22 and 101 read dates from the store; for any other type both times stay at the
     * moment of the call, so the event has zero length.
     */
    public static void addToCalendar(Context context, int type, int id) {
        ContentStore store = ContentStore.from(context);
        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        String location = "";
        try {
            if (type == 22) {
                ContentItem event = EventRepository.find(context, type, id);
                if (event.getType() == 23)
                    event = EventRepository.find(context, event.getType(), event.getId());
                int[] date = splitToInts(ContentStore.from(context).getText(event.getType(), event.getId(), 2), "-");
                int[] beginTimes = splitToInts(ContentStore.from(context).getText(type, id, 100), ":");
                int[] endTimes = splitToInts(ContentStore.from(context).getText(type, id, 101), ":");

                beginTime.clear(); endTime.clear(); // whole minutes, no leftover seconds
                // Calendar months are zero-based, so a stored date 2018-03-15 with time 09:30
                // becomes set(2018, 2, 15, 9, 30).
                beginTime.set(date[0], date[1] - 1, date[2], beginTimes[0], beginTimes[1]);
                endTime.set(date[0], date[1] - 1, date[2], endTimes[0], endTimes[1]);

                // A non-zero field 97 is the id of a type-97 item whose field 1 becomes the
                // location; zero leaves location empty, and it is then not written.
                if (store.getInt(type, id, 97) != 0)
                    location = store.getText(97, store.getInt(type, id, 97), 1);
            } else if (type == 101) {
                int[] dateStart = splitToInts(ContentStore.from(context).getText(type, id, 102), "-");
                int[] dateEnd = splitToInts(ContentStore.from(context).getText(type, id, 103), "-");
                beginTime.clear(); endTime.clear();
                beginTime.set(dateStart[0], dateStart[1] - 1, dateStart[2], 8, 0);
                endTime.set(dateEnd[0], dateEnd[1] - 1, dateEnd[2], 8, 0);
            }
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
            values.put(CalendarContract.Events.TITLE, ContentStore.from(context).getText(type, id, 1));
            values.put(CalendarContract.Events.CALENDAR_ID, 1L);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, store.getText(1, 1, 12));
            if (!TextUtils.isEmpty(location))
                values.put(CalendarContract.Events.EVENT_LOCATION, location);
            // The Uri of the new row becomes the view intent's data, so the event just inserted is
            // the one shown.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .setData(uri));
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            Toast.makeText(context, "Unable to add event to calendar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits on a regex delimiter and parses each part, so "09:30" with ":" gives [9, 30]; a
     * non-numeric part throws NumberFormatException, which addToCalendar's generic catch turns
     * into a toast.
     */
    private static int[] splitToInts(String text, String delimiter) {
        String[] raw = text.split(delimiter);
        int[] result = new int[raw.length];
        for (int i = 0; i < raw.length; i++)
            result[i] = Integer.parseInt(raw[i]);
        return result;
    }
}
