package au.com.welvavan.evie.Core.Page;

/**
 * A text page (page type 100).
 */
public class TextPageFragment extends PageFragment {
}
