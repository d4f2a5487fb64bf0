package au.com.welvavan.evie.Fragments;

import au.com.welvavan.evie.Core.Page.PageFragment;

/**
 * An article page (page type 603).
 */
public class ArticlePageFragment extends PageFragment {
}
