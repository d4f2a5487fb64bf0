package au.com.welvavan.evie.Core.Page;

/**
 * A survey page (page type 532, and template 22 with target 7).
 */
public class SurveyPageFragment extends PageFragment {
}
