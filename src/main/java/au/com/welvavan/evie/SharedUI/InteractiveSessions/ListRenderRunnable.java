/*
 * Rebuilds the activity's on-screen question list from activity.questions, in that list's order.
 * Row views live in activity.questionViews, keyed by question id. A row is inflated and wired the
 * first time its id appears and is reused on every later run. Only questions whose dirty flag is
 * set get their texts, avatar and upvote styling rebound, and the flag is then cleared. The
 * container is emptied and every row re-added on each run, so reordering the list and running this
 * again reorders the screen.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ProfileImageTransformation;
import au.com.welvavan.evie.Models.ServerConfig;
import au.com.welvavan.evie.Models.interactive.AaqViewHolder;
import au.com.thinkbusinessevents.aiec2018.R;

import com.squareup.picasso.Picasso;

import java.util.Locale;

class ListRenderRunnable implements Runnable {

    final InteractiveSessionActivity activity;
    /**
     * When true, the container's layout change is animated with a ChangeBounds transition.
     */
    final boolean animate;

    ListRenderRunnable(InteractiveSessionActivity activity, boolean animate) {
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public void run() {

        // Returning early leaves every dirty flag set, so the next run still binds those
        // questions.
        if (activity.questionContainer == null) {
            return;
        }

        if (animate) {
            // Must start before removeAllViews so the transition captures the old row positions.
            TransitionManager.beginDelayedTransition(activity.questionContainer, new android.support.transition.ChangeBounds());
        }

        // Rows are only detached here; they stay in questionViews for reuse.
        activity.questionContainer.removeAllViews();

        for (int i = 0; i < activity.questions.size(); i++) {
            final AaqQuestion question = activity.questions.get(i);

            // Rows are created once per question id and reused afterwards
            if (!activity.questionViews.containsKey(activity.questions.get(i).getId())) {
                // The container is passed only so the layout params are resolved; the row is not
                // attached until the addView at the end of the loop.
                View row = activity.getLayoutInflater().inflate(R.layout.interactive_session_aaq_list_item, activity.questionContainer, false);
                AaqViewHolder holder = new AaqViewHolder();
                holder.root = row;
                holder.askerView = (TextView)row.findViewById(R.id.aaq_list_item_asker);
                holder.questionView = (TextView)row.findViewById(R.id.aaq_list_item_question);
                holder.upvoteCountView = (TextView)row.findViewById(R.id.aaq_list_item_upvote_count);
                holder.profileIcon = (ImageView)row.findViewById(R.id.aaq_list_item_profile_icon);
                holder.upvoteIcon = (ImageView)row.findViewById(R.id.aaq_list_item_upvote_icon);
                holder.upvoteLayout = (LinearLayout)row.findViewById(R.id.aaq_list_item_upvote_layout);
                // The click listener is fixed when the row is created, since a known id never gets
                // a new row.
                row.setOnClickListener(new ItemClickListener(this, question));
                activity.questionViews.put(activity.questions.get(i).getId(), holder);
            }

            // A newly created row gets its content only through this branch. Setters raise the
            // flag, so a question filled in through them is bound on its first render.
            if (activity.questions.get(i).isDirty()) {

                AaqViewHolder holder = activity.questionViews.get(activity.questions.get(i).getId());
                // A null asker name is shown as Anonymous.
                holder.askerView.setText(question.getAskerName() != null ? question.getAskerName() : "Anonymous");
                holder.questionView.setText(question.getQuestion());
                holder.upvoteCountView.setText(String.valueOf(question.getUpvoteCount()));

                // The image is loaded only when a profile image name is set; otherwise the icon
                // keeps whatever it already shows.
                if (question.getProfileImage() != null && !TextUtils.isEmpty(question.getProfileImage())) {
                    // The URL comes from formatting ServerConfig.imageUrl with "t_%s" appended,
                    // using the project code and the image name as arguments. The placeholder
                    // drawable is shown while the image loads.
                    Picasso.with(activity)
                            .load(String.format(Locale.ENGLISH, ServerConfig.imageUrl + "t_%s", AppUtils.getProjectCode(activity.getApplication()), question.getProfileImage()))
                            .transform(new ProfileImageTransformation())
                            .placeholder(activity.getResources().getDrawable(R.drawable.icon_is_profile))
                            .into(holder.profileIcon);
                }

                // Upvote drawables are shared by all rows and built on first use
                if (activity.upvotedBackground == null) {
                    // Only upvotedBackground is tested, so all four drawables must be created
                    // together in this block.
                    activity.upvotedBackground = new GradientDrawable();
                    activity.upvotedBackground.setColor(AppSettings.getInstance(activity).getColour(8));
                    activity.upvotedBackground.setCornerRadius(AppUtils.dpToPx(3, activity.getApplication()));

                    activity.defaultBackground = new GradientDrawable();
                    activity.defaultBackground.setColor(Color.parseColor("#f5f5f5"));
                    activity.defaultBackground.setCornerRadius(AppUtils.dpToPx(3, activity.getApplication()));

                    // mutate() gives each arrow its own drawable state, so the white and black
                    // colour filters do not overwrite each other.
                    activity.upvotedArrow = activity.getResources().getDrawable(R.drawable.ic_arrow_up).mutate();
                    activity.upvotedArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                    activity.defaultArrow = activity.getResources().getDrawable(R.drawable.ic_arrow_up).mutate();
                    activity.defaultArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                }

                // Upvoted rows get the accent background, a white arrow and a white count. All
                // other rows get a light grey background with black.
                holder.upvoteLayout.setBackground(question.isUpvoted() ? activity.upvotedBackground : activity.defaultBackground);
                holder.upvoteIcon.setBackground(question.isUpvoted() ? activity.upvotedArrow : activity.defaultArrow);
                holder.upvoteCountView.setTextColor(question.isUpvoted() ? Color.WHITE : Color.BLACK);

                // Cleared only after binding, so a question changed again later is rebound on the
                // next run.
                activity.questions.get(i).setDirty(false);
            }

            // Every question's row is appended in list order, whether it was dirty or not.
            activity.questionContainer.addView(activity.questionViews.get(activity.questions.get(i).getId()).root);
        }
    }
}
