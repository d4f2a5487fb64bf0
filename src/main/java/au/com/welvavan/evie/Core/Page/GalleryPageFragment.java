package au.com.welvavan.evie.Core.Page;

/**
 * A gallery page (page type 300).
 */
public class GalleryPageFragment extends PageFragment {
}
