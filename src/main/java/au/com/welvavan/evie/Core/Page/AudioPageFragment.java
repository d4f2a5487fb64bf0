package au.com.welvavan.evie.Core.Page;

/**
 * An audio page (page type 510).
 */
public class AudioPageFragment extends PageFragment {
}
