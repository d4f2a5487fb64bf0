/*
 * Orders questions by upvote count in ascending order. Ties fall back to the parsed creation date,
 * earliest first.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import java.util.Comparator;

class AaqUpvoteComparator implements Comparator {

    final InteractiveSessionActivity activity;

    AaqUpvoteComparator(InteractiveSessionActivity activity) {
        this.activity = activity;
    }

    public int compareByUpvotes(AaqQuestion question1, AaqQuestion question2) {
        if (question1.getUpvoteCount() < question2.getUpvoteCount()) {
            return -1;
        } else if (question1.getUpvoteCount() == question2.getUpvoteCount()) {
            return question1.getCreatedDate().compareTo(question2.getCreatedDate());
        }
        return 1;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByUpvotes((AaqQuestion)obj1, (AaqQuestion)obj2);
    }
}
