package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Core.RatioImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The content markup of a page, as ContentBuilder shows an item's field (items 400,1 and 400,2
 * of the sample project).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentMarkupTest extends ContentPages {

    /**
     * Headings, text styles, plain text, dividers, bullets, html blocks and #if blocks. "===",
     * "====", an "=x=" with an unknown style and a failed #if with a nested #if show as the rules
     * say; an #if without a condition lets its lines through.
     */
    @Test
    public void showsTextForms() {
        ViewGroup content = (ViewGroup) open(400, 1).findViewById(R.id.page_content);
        assertEquals("Text forms|Heading one|Heading two|Body three|Centred four|Sub five|Bold line|Boxed note"
                + "|Html line|Italic line|Title line|Body line|Heading three|Heading four|x=Unknown|Plain one\nPlain two"
                + "|(null)|Bullet|(1)|First|(2)|Second|(-)|Dash|Hi\nBye|Android only|No condition\nLast", texts(content));
        int dividers = 0;
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i).getClass() == View.class) dividers++;
        // One before the page's body group, then "----" and the two of "----s6".
        assertEquals(4, dividers);
    }

    /**
     * Map links, images (one line ending in CRLF), module links, plugins and an inline plugin
     * fetched from the stand-in, each with a malformed line: a bad number shows the line as error
     * text, a bad plugin or inline line shows nothing, and an unclosed html block hides the rest.
     * A tap on a link, a module link or a plugin opens its page above.
     */
    @Test
    public void showsStructuredForms() {
        final View page = open(400, 2);
        Wait.until(() -> texts(page).contains("level 1"));
        assertEquals("Structured|Venue|Hall map|Level 2~pin~x~3|wide~100~2~module_info.png|Dr Jane Smith|Futurist and author."
                + "|x~26,1|Welcome|International Convention Centre|14 Darling Drive, Sydney"
                + "|(1)|Enter from the harbour side|(2)|Registration is on level 1", texts(page));
        ViewGroup content = (ViewGroup) page.findViewById(R.id.page_content);
        assertEquals("Hall photo", ((RatioImageView) content.getChildAt(5)).getContentDescription());
        String[][] taps = {{"Venue", "Venue|International Convention Centre"}, {"Dr Jane Smith", "Dr Jane Smith|Futurist"},
                {"Welcome", "Welcome|Welcome to the Demo Conference"}};
        for (final String[] tap : taps) {
            row(content, tap[0]).performClick();
            Wait.until(() -> pages().size() == 3 && texts(top(3)).startsWith(tap[1]));
        }
    }

    private static View row(ViewGroup content, String text) {
        for (int i = 0; i < content.getChildCount(); i++)
            if (texts(content.getChildAt(i)).equals(text) || texts(content.getChildAt(i)).startsWith(text + "|"))
                return content.getChildAt(i);
        throw new AssertionError(text);
    }
}
