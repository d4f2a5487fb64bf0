package au.com.welvavan.evie.Core.Extra;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * A shop page (page type 601).
 */
public class ShopPageFragment extends PageFragment {
}
