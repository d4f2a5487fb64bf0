package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Core.ListItemViews;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Views.TableCells.ForegroundRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * List cells: those ScheduleCellBuilder.createListCell builds for "~mlink" lines, and the two
 * layouts of ListItemViews.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCellTest extends ContentPages {

    /**
     * Item 401,1 as every cell type (page 400,3): which fields each shows, how dates and times
     * read, and the image height ratio of the two picture cells.
     */
    @Test
    public void showsEachListCellType() {
        ViewGroup content = (ViewGroup) open(400, 3).findViewById(R.id.page_content);
        StringBuilder rows = new StringBuilder();
        for (int i = 2; i < content.getChildCount(); i++)
            rows.append(texts(content.getChildAt(i))).append('\n');
        assertEquals("Card|Second\nCard|Third\nCard\nCard|Second\nCard\nCard|Venue\n09:00 - 10:00\nQ|Card\n"
                + "13 May 2026|Card|Second\n13 May 2026|Card\n12 May|Card\nSecond|Card\nSecond|Card\n"
                + "Card|Dr Jane Smith\nSecond\n09:00 - 10:00\nCard|Second\n12 May 2026 - 13 May 2026\nCard|Third\nCard|Second\n",
                rows.toString());
        assertEquals("Dr Jane Smith\nSecond\n09:00 Until 10:00",
                content.getChildAt(14).findViewById(R.id.list_subtitle).getContentDescription());
        assertEquals(140, imageHeight(content.getChildAt(12)));
        assertEquals(220, imageHeight(content.getChildAt(13)));
    }

    /**
     * The home page's module rows (title and thumbnail layout), and the picture layout, whose
     * title moves to the bottom when there is no subtitle.
     */
    @Test
    public void showsListItemLayouts() {
        ViewGroup home = (ViewGroup) open(0, 0).findViewById(R.id.page_content);
        View first = home.getChildAt(0);
        assertTrue(first instanceof ForegroundRelativeLayout);
        assertEquals("Program", texts(first));
        View picture = ListItemViews.createListItemView(main, main.getLayoutInflater(), new ContentItem(1, 401), 251);
        assertEquals("Second|Card", texts(picture));
        assertEquals(220, imageHeight(picture));
        View plain = ListItemViews.createListItemView(main, main.getLayoutInflater(), new ContentItem(1, 97), 250);
        assertEquals("Main Hall", texts(plain));
        RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) plain.findViewById(R.id.list_title).getLayoutParams();
        assertTrue(title.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && title.getRules()[RelativeLayout.ABOVE] == 0);
        assertEquals(140, imageHeight(plain));
    }

    /**
     * The height of the row's picture at a width of 400.
     */
    private static int imageHeight(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row.findViewById(R.id.list_image).getMeasuredHeight();
    }
}
