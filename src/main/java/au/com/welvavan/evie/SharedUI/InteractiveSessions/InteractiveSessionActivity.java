package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.ServerConfig;
import au.com.welvavan.evie.Models.interactive.AaqViewHolder;
import au.com.welvavan.evie.Models.interactive.QuestionModel;
import au.com.welvavan.evie.Models.interactive.RequestStatus;
import au.com.thinkbusinessevents.aiec2018.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ask-a-question and poll screen of one session, opened for page type 523 with the session's
 * "moduleId" and "templateId". The session is loaded again every REFRESH_INTERVAL while the screen
 * shows. Questions are listed in the order picked in the sort spinner and a tap on one upvotes it.
 */
public class InteractiveSessionActivity extends FragmentActivity {

    static final int REFRESH_INTERVAL = 15000;
    // How long a request's outcome stays in the status line before it fades
    static final int STATUS_TIME = 2500;

    LinearLayout questionContainer;
    final List<AaqQuestion> questions = new ArrayList<AaqQuestion>();
    final Map<String, AaqViewHolder> questionViews = new HashMap<String, AaqViewHolder>();
    ScrollView scrollView;
    View progressView;
    // True from a sort pick until its animation is over; timed renders wait meanwhile
    boolean sorting = false;
    GradientDrawable upvotedBackground;
    GradientDrawable defaultBackground;
    Drawable upvotedArrow;
    Drawable defaultArrow;

    private final Handler handler = new Handler();
    private RefreshRunnable refreshRunnable;
    private ActivityClickListener clickListener;
    private LinearLayout pollLayout;
    private EditText askInput;
    private View askButton;
    private TextView statusView;
    // The last load reply, kept by the load callback for onLoadResult
    JSONObject session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interactive_session);

        scrollView = findViewById(R.id.is_scroll);
        questionContainer = findViewById(R.id.is_question_container);
        pollLayout = findViewById(R.id.is_poll_layout);
        progressView = findViewById(R.id.is_progress);
        statusView = findViewById(R.id.is_status);
        askInput = findViewById(R.id.is_ask_input);
        askButton = findViewById(R.id.is_ask_button);

        clickListener = new ActivityClickListener(this);
        askButton.setOnClickListener(clickListener);
        refreshRunnable = new RefreshRunnable(this);

        // Index 0 sorts by upvotes, 1 by date. Restoring the saved pick does not fire the listener.
        MaterialSpinner spinner = findViewById(R.id.is_sort_spinner);
        spinner.setItems(getString(R.string.aaq_sort_popular), getString(R.string.aaq_sort_newest));
        spinner.setSelectedIndex(AppUtils.getIntPreference(this, "aaqSortOrder", 0));
        spinner.setOnItemSelectedListener(new SortSpinnerListener(this));

        runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Loads the session and schedules the next refresh.
     */
    void refresh() {
        load();
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
    }

    private void load() {
        new LoadResponseCallback(this, ServerConfig.interactiveUrl("load")).execute(request());
    }

    /**
     * The base request with this session's ids, as PageRouter gave them, and the given key, value
     * pairs.
     */
    private JSONObject request(Object... pairs) {
        JSONObject body = ContentStore.baseRequest(this);
        try {
            body.put("moduleId", getIntent().getIntExtra("moduleId", 0))
                    .put("templateId", getIntent().getIntExtra("templateId", 0));
            for (int i = 0; i < pairs.length; i += 2) {
                body.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        return body;
    }

    /**
     * A failed load keeps the questions and polls shown and says so in the status line.
     */
    void onLoadResult(boolean success) {
        runOnUiThread(new HideProgressRunnable(this));
        if (!success) {
            showStatus(R.string.is_request_failed);
            return;
        }

        // Known questions keep their object, so their rows and click listeners stay valid. Only a
        // changed count or vote marks one dirty.
        List<AaqQuestion> loaded = new ArrayList<AaqQuestion>();
        JSONArray list = session.optJSONArray("questions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            AaqQuestion question = findQuestion(item.optString("id"));
            if (question == null) {
                question = new AaqQuestion();
                question.setId(item.optString("id"));
                question.setQuestion(item.optString("question"));
                question.setAskerName(item.isNull("askerName") ? null : item.optString("askerName"));
                question.setAskerId(item.optString("askerId"));
                question.setCreatedDate(item.optString("createdDate"));
                question.setProfileImage(item.optString("profileImage"));
            }
            if (question.getUpvoteCount() != item.optInt("upvoteCount")) {
                question.setUpvoteCount(item.optInt("upvoteCount"));
            }
            if (question.isUpvoted() != item.optBoolean("upvoted")) {
                question.setUpvoted(item.optBoolean("upvoted"));
            }
            loaded.add(question);
        }
        questions.clear();
        questions.addAll(loaded);
        showPolls(session.optJSONArray("polls"));

        // A sort in progress renders the list itself when its fade is over.
        if (!sorting) {
            refreshQuestionList(true);
        }
    }

    private AaqQuestion findQuestion(String id) {
        for (AaqQuestion question : questions) {
            if (question.getId().equals(id)) {
                return question;
            }
        }
        return null;
    }

    /**
     * An unanswered poll keeps its panel across loads, so a pick is not lost. An answered poll
     * shows its question and a result bar per answer, made again on every load.
     */
    private void showPolls(JSONArray list) {
        int colour = AppSettings.getInstance(this).getColour(8);
        for (int i = 0; list != null && i < list.length(); i++) {
            QuestionModel poll = new QuestionModel(list.optJSONObject(i));
            // Each poll's panel is tagged with the poll's id
            LinearLayout panel = pollLayout.findViewWithTag(poll.id);
            if (panel != null && !poll.answered) {
                continue;
            }
            if (panel == null) {
                panel = new LinearLayout(this);
                panel.setOrientation(LinearLayout.VERTICAL);
                panel.setPadding(0, 0, 0, AppUtils.dpToPx(24, this));
                panel.setTag(poll.id);
                pollLayout.addView(panel);
            }
            panel.removeAllViews();

            QuestionWidget widget = "star".equals(poll.type) ? new StarRatingQuestion() : new SegmentedQuestion();
            if (!poll.answered) {
                widget.addQuestionViews(this, panel, colour, poll);
                Button submit = new Button(this);
                submit.setText(R.string.poll_submit);
                submit.setTag(widget);
                submit.setOnClickListener(clickListener);
                panel.addView(submit);
                continue;
            }

            panel.addView(widget.createQuestionText(this, poll.text, AppUtils.dpToPx(14, this)));
            for (int j = 0; j < poll.results.length; j++) {
                // Segmented answers are 0 for No and 1 for Yes; star answers count from 1.
                TextView label = new TextView(this);
                label.setText(("star".equals(poll.type) ? (j + 1) + " \u2605" : new String[]{ "No", "Yes" }[j])
                        + "  " + Math.round(poll.results[j] * 100) + "%");
                panel.addView(label);
                ResultBar bar = new ResultBar(this);
                bar.setBarColour(colour);
                bar.setPercent(poll.results[j]);
                panel.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12, this)));
            }
        }
    }

    /**
     * Sorts questions by the saved order, most upvoted or newest first, then renders them. On the
     * UI thread the render runs before this returns, so every question then has its row.
     */
    void refreshQuestionList(boolean animate) {
        Comparator order = AppUtils.getIntPreference(this, "aaqSortOrder", 0) == 0 ? new AaqUpvoteComparator(this) : new AaqDateComparator(this);
        Collections.sort(questions, Collections.reverseOrder(order));
        runOnUiThread(new ListRenderRunnable(this, animate));
    }

    /**
     * True when some part of the view lies inside the scroll view's visible area.
     */
    boolean isVisibleOnScreen(View view) {
        return view.getLocalVisibleRect(new Rect());
    }

    /**
     * Upvotes the question once. The row shows the vote at once; the next load corrects it if
     * the server did not take it.
     */
    void onQuestionClicked(String questionId) {
        AaqQuestion question = findQuestion(questionId);
        if (question.isUpvoted()) {
            return;
        }
        question.setUpvoted(true);
        question.setUpvoteCount(question.getUpvoteCount() + 1);
        if (!sorting) {
            refreshQuestionList(true);
        }
        runOnUiThread(new ShowProgressRunnable(this));
        new StatusResponseCallback(this, ServerConfig.interactiveUrl("upvote"), "upvote").execute(request("questionId", questionId));
    }

    /**
     * The ask button sends the typed question; an empty one is not sent. A poll's submit button
     * carries its widget and sits in a panel tagged with the poll's id.
     */
    void onButtonClicked(View view) {
        if (view == askButton) {
            String text = askInput.getText().toString().trim();
            if (text.length() == 0) {
                showStatus(R.string.aaq_ask_empty);
                return;
            }
            runOnUiThread(new ShowProgressRunnable(this));
            new StatusResponseCallback(this, ServerConfig.interactiveUrl("ask"), "ask").execute(request("text", text));
            return;
        }

        QuestionWidget widget = (QuestionWidget) view.getTag();
        if (!widget.isAnswered()) {
            showStatus(R.string.poll_unanswered);
            return;
        }
        runOnUiThread(new ShowProgressRunnable(this));
        new SubmitResponseCallback(this, ServerConfig.interactiveUrl("answer"))
                .execute(request("questionId", ((View) view.getParent()).getTag(), "answer", widget.getAnswer()));
    }

    /**
     * A poll answer was or was not taken.
     */
    void onSubmitResult(boolean success) {
        runOnUiThread(new HideProgressRunnable(this));
        showStatus(success ? R.string.poll_answer_sent : R.string.is_request_failed);
        // The next load turns the answered poll into its results.
        if (success) {
            load();
        }
    }

    void onRequestStatus(RequestStatus status, String requestKey) {
        runOnUiThread(new HideProgressRunnable(this));
        if (status != RequestStatus.SUCCESS) {
            showStatus(status == RequestStatus.FAILED ? R.string.is_request_refused : R.string.is_request_failed);
        } else if ("ask".equals(requestKey)) {
            askInput.setText("");
            showStatus(R.string.aaq_ask_sent);
            load();
        } else {
            showStatus(R.string.aaq_upvote_sent);
        }
    }

    /**
     * Shows a request's outcome in the status line, which fades out and hides after STATUS_TIME.
     */
    private void showStatus(int message) {
        statusView.animate().cancel();
        statusView.setText(message);
        statusView.setAlpha(1.0f);
        statusView.setVisibility(View.VISIBLE);
        statusView.animate().alpha(0.0f).setStartDelay(STATUS_TIME).setDuration(300)
                .withEndAction(new HideViewRunnable(this, statusView)).start();
    }
}
