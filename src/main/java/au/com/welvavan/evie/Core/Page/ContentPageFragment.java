package au.com.welvavan.evie.Core.Page;

/**
 * A content page (page type 101).
 */
public class ContentPageFragment extends PageFragment {
}
