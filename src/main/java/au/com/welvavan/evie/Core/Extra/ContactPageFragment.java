package au.com.welvavan.evie.Core.Extra;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * A contact page (page type 602).
 */
public class ContactPageFragment extends PageFragment {
}
