package au.com.welvavan.evie.Core.Page;

/**
 * A search page (page type 515).
 */
public class SearchPageFragment extends PageFragment {
}
