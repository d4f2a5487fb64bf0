package au.com.welvavan.evie.Core.Page;

/**
 * A documents page (page type 519).
 */
public class DocumentPageFragment extends PageFragment {
}
