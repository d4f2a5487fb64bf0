package au.com.welvavan.evie.Core;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * A shortcut page (page type 517).
 */
public class ShortcutPageFragment extends PageFragment {
}
