package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.bookmarks.BookmarkViewFactory;
import au.com.welvavan.evie.Models.content.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The schedule of a day (BannerPageFragment): its session cells through ScheduleCellBuilder, and
 * the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentScheduleTest extends ContentPages {

    private static final int ACCENT = 0xFF0D47A1;

    /**
     * Tuesday, reached through the program (21,1): the keynote as a small default cell with its
     * subtitle, time, room, speaker and stream; the workshops group with its sessions as large
     * cells. A bookmark tap flips and re-tints it, and the page opened again shows it bookmarked;
     * a tap on a cell opens the session. Thursday has a key time and a break cell on their type
     * colours.
     */
    @Test
    public void showsSessionCells() throws Exception {
        for (String key : new String[]{"showRoom", "showStream", "showSpeaker", "showSubtitle"})
            server.projects.get(PROJECT).getJSONObject("values").put(key, "1");
        ViewGroup day = (ViewGroup) open(21, 1).findViewById(R.id.page_content);
        assertEquals("Tuesday|Opening Keynote|Main stage|09:00 - 10:00|Main Hall|Dr Jane Smith|Technology"
                + "|Morning Workshops|Design Workshop|10:30 - 12:00|Room 2|Sam Lee|Business"
                + "|Data Workshop|10:30 - 12:00|Main Hall|Technology", texts(day));
        View keynote = day.getChildAt(1);
        View group = day.getChildAt(2);
        View large = day.getChildAt(3);
        assertEquals(R.layout.schedule_session_default, keynote.getTag());
        assertEquals(R.layout.schedule_session_group, group.getTag());
        assertNull(keynote.findViewById(R.id.concurrent_session_strip));
        // At the default 320dp the details row ends left of the bookmark and the speaker's name
        // keeps one line.
        assertTrue(keynote.findViewById(R.id.session_cell_details).getRight()
                <= keynote.findViewById(R.id.session_cell_bookmark_view).getLeft());
        assertEquals(1, ((TextView) keynote.findViewById(R.id.session_cell_speaker)).getLineCount());
        View session = large.findViewById(R.id.session_parent);
        assertEquals(AppUtils.dpToPx(8, main), ((ViewGroup.MarginLayoutParams) session.getLayoutParams()).leftMargin);
        assertTrue(session.getHeight() > 0);
        assertEquals(session.getHeight(), large.findViewById(R.id.concurrent_session_strip).getHeight());

        keynote.findViewById(R.id.session_cell_bookmark_view).performClick();
        assertTrue(BookmarkViewFactory.isBookmarked(main, new ContentItem(1, 22)));
        assertEquals(ACCENT, bookmarkColour(keynote));
        keynote = ((ViewGroup) open(21, 1).findViewById(R.id.page_content)).getChildAt(1);
        assertEquals(ACCENT, bookmarkColour(keynote));
        keynote.performClick();
        Wait.until(() -> pages().size() == 3 && texts(top(3)).startsWith("Opening Keynote|Main stage"));

        day = (ViewGroup) open(20, 401).findViewById(R.id.page_content);
        assertEquals("Thursday|Registration|08:00 - 09:00|Main Hall|Coffee|10:00 - 10:30", texts(day));
        assertEquals(R.layout.schedule_session_key_time, day.getChildAt(1).getTag());
        assertEquals(R.layout.schedule_cell_break, day.getChildAt(2).getTag());
        assertEquals(0xFFFFC107, background(day.getChildAt(1)));
        assertEquals(0xFFB0BEC5, background(day.getChildAt(2)));
    }

    /**
     * A day without sessions shows the no-data view with label 133.
     */
    @Test
    public void showsEmptyDay() {
        assertEquals("Friday|No sessions to show", texts(open(20, 402)));
    }

    private static int bookmarkColour(View cell) {
        ImageView icon = (ImageView) cell.findViewById(R.id.session_cell_bookmark);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static int background(View cell) {
        return ((ColorDrawable) cell.findViewById(R.id.session_parent).getBackground()).getColor();
    }
}
