package au.com.welvavan.evie.Core.Extra;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * A menu page (page type 604).
 */
public class MenuPageFragment extends PageFragment {
}
