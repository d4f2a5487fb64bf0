package au.com.welvavan.evie.Core.Page;

/**
 * A video page (page type 509).
 */
public class VideoPageFragment extends PageFragment {
}
