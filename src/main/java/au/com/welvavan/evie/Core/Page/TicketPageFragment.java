package au.com.welvavan.evie.Core.Page;

/**
 * A ticket page (page type 524).
 */
public class TicketPageFragment extends PageFragment {
}
