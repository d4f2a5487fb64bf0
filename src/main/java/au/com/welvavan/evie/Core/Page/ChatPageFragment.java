package au.com.welvavan.evie.Core.Page;

/**
 * A chat page (page type 531).
 */
public class ChatPageFragment extends PageFragment {
}
