package au.com.welvavan.evie.Models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date range for display. An instance stands for the day it was made: its text is
 * that date as "yyyy-MM-dd", which sorts as text against stored dates.
 */
public class DateRangeFormatter {

    private final Date today = new Date();

    /**
     * "yyyy-MM-dd" start and end as "3 May 2018 - 5 May 2018", or one date when the end is empty
     * or the same day.
     */
    public static String format(String start, String end) {
        String from = TextFormatter.formatDateText(start, true);
        String to = TextFormatter.formatDateText(end, true);
        if (to.length() == 0 || to.equals(from))
            return from;
        return from.length() == 0 ? to : from + " - " + to;
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(today);
    }
}
