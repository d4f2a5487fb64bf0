package au.com.welvavan.evie.Core.Page;

/**
 * A list page (page type 502).
 */
public class ListPageFragment extends PageFragment {
}
