package au.com.welvavan.evie.Core.Page;

/**
 * A scanning page (page type 522).
 */
public class ScanPageFragment extends PageFragment {
}
