package au.com.welvavan.evie.Views;

import java.util.List;

/**
 * Hands a confirmed MultiSelectDialog choice back to its FeedbackMultiSelect.
 */
class MultiSelectCallback {

    final FeedbackMultiSelect view;

    MultiSelectCallback(FeedbackMultiSelect view) {
        this.view = view;
    }

    /**
     * indices point into the view's options; otherText is null when none was typed.
     */
    void onSelected(List<Integer> indices, String otherText) {
        view.setSelectedModules(indices);
        view.setOtherText(otherText);
    }
}
