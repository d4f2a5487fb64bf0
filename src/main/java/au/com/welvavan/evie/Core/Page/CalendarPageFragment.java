package au.com.welvavan.evie.Core.Page;

/**
 * A calendar page (page type 503).
 */
public class CalendarPageFragment extends PageFragment {
}
