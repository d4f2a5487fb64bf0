package au.com.welvavan.evie.Core.Page;

/**
 * A profile page (page type 506).
 */
public class ProfilePageFragment extends PageFragment {
}
