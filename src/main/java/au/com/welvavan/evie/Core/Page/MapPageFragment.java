package au.com.welvavan.evie.Core.Page;

/**
 * A map page (page type 500).
 */
public class MapPageFragment extends PageFragment {
}
