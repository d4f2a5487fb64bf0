/*
 * Orders AaqQuestion objects by their parsed creation date, earliest first. The stored activity
 * reference is never read here.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import java.util.Comparator;

class AaqDateComparator implements Comparator {

    final InteractiveSessionActivity activity;

    AaqDateComparator(InteractiveSessionActivity activity) {
        this.activity = activity;
    }

    public int compareByDate(AaqQuestion question1, AaqQuestion question2) {
        return question1.getCreatedDate().compareTo(question2.getCreatedDate());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments are cast to AaqQuestion, so sorting any other type with this comparator
        // throws ClassCastException.
        return compareByDate((AaqQuestion)obj1, (AaqQuestion)obj2);
    }
}
