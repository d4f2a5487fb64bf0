/*
 * Holds one ask-a-question entry: its text, the asker, a creation timestamp kept as a string, the
 * upvote count and local upvoted and selected flags. Every setter also raises the dirty flag. The
 * list renderer reads that flag to decide whether to rebind the question's row, then clears it
 * through setDirty(false).
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AaqQuestion {

    private String id;
    private String question;
    private String askerName;
    private String askerId;
    /**
     * Kept as text in yyyy-MM-dd HH:mm:ss form and parsed again on each getCreatedDate call.
     */
    private String createdDate;
    private int upvoteCount;
    /**
     * Local UI state that starts false until a setter changes it.
     */
    private boolean upvoted = false;
    private boolean selected = false;
    private String profileImage;

    /**
     * A new formatter is built on every call. If createdDate is null or does not match the
     * pattern, the current time is returned instead, so an unparseable question sorts as if it had
     * just been created, after any earlier parsed date.
     */
    public Date getCreatedDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formatter.parse(this.createdDate);
        } catch (Exception e) {
            return new Date();
        }
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
        dirty = true;
    }

    public void setId(String id) {
        this.id = id;
        dirty = true;
    }

    public void setUpvoted(boolean upvoted) {
        this.upvoted = upvoted;
        dirty = true;
    }

    public String getId() {
        return id;
    }

    public void setAskerId(String askerId) {
        this.askerId = askerId;
        dirty = true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        dirty = true;
    }

    public String getAskerName() {
        return askerName;
    }

    public void setAskerName(String askerName) {
        this.askerName = askerName;
        dirty = true;
    }

    // Set by every setter so the list row gets bound again on the next render
    private boolean dirty = false;

    /**
     * Only this setter clears the flag; the renderer calls it with false once a row has been
     * rebound.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
        dirty = true;
    }

    public String getQuestion() {
        return question;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        dirty = true;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setQuestion(String question) {
        this.question = question;
        dirty = true;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDirty() {
        return dirty;
    }
}
