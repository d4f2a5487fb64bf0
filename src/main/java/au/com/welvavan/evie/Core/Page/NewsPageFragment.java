package au.com.welvavan.evie.Core.Page;

/**
 * A news page (page type 513).
 */
public class NewsPageFragment extends PageFragment {
}
