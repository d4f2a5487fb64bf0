package au.com.welvavan.evie.Core.Page;

/**
 * An information page (page type 200).
 */
public class InfoPageFragment extends PageFragment {
}
