package au.com.welvavan.evie.Models;

import au.com.welvavan.evie.Models.content.ContentItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text for colours, times and dates as the cells show them.
 */
public class TextFormatter {

    /**
     * A stored colour with or without its "#", as Color.parseColor takes it: "1565C0" and
     * "#1565C0" both give "#1565C0".
     */
    public static String normaliseColour(String raw) {
        String colour = raw.trim();
        return colour.startsWith("#") ? colour : "#" + colour;
    }

    /**
     * Start and end time (fields 100 and 101, "HH:mm") with a spaced dash, as in "09:00 - 10:30".
     * The dash is the only "-" in the text. Without an end time only the start is given.
     */
    public static String formatTimeRange(int type, int id, ContentStore cs) {
        String start = cs.getString(type, id, 100);
        String end = cs.getString(type, id, 101);
        return end.length() == 0 ? start : start + " - " + end;
    }

    public static String formatItemTimeRange(ContentItem item, ContentStore cs) {
        return formatTimeRange(item.getType(), item.getId(), cs);
    }

    /**
     * A "yyyy-MM-dd" date as "3 May 2018", or "3 May" without the year. Text that does not start
     * with such a date is returned as it is, so empty text stays empty.
     */
    public static String formatDateText(String raw, boolean withYear) {
        try {
            return new SimpleDateFormat(withYear ? "d MMM yyyy" : "d MMM", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(raw));
        } catch (ParseException e) {
            return raw;
        }
    }
}
