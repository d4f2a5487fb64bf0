package au.com.welvavan.evie.Core.Page;

/**
 * A photo page (page type 511).
 */
public class PhotoPageFragment extends PageFragment {
}
