package au.com.welvavan.evie.Core.Extra;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * An alert page (page type 600).
 */
public class AlertPageFragment extends PageFragment {
}
