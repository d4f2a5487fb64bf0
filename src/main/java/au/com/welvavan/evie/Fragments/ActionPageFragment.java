package au.com.welvavan.evie.Fragments;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * An action page (page type 520).
 */
public class ActionPageFragment extends PageFragment {
}
