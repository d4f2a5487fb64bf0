package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Loader;
import au.com.welvavan.evie.Views.StarRatingBar;
import au.com.welvavan.evie.Wait;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The live session screen as the app opens it: Loader loads the demo project, and the home screen
 * opens page 231 (type 523), or the standalone page 230 links to it. The stand-in keeps session
 * 231/1 with three questions (3, 1 and 0 votes) and a segmented and a star poll.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveSessionTest {

    private static final String DEMO = "3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60";
    private static final String FAILED = "Could not reach the session";

    @Rule
    public final StubServer server = new StubServer();
    private ActivityController<? extends Activity> shown;
    private InteractiveSessionActivity session;

    /** Loader for the demo project, told to open page (templateId, 1); returns the screen it starts. */
    private Activity start(int templateId) {
        return next(Robolectric.buildActivity(Loader.class, new Intent().putExtra("KEY_GO_TO_PROJECT", DEMO)
                .putExtra("TemplateId", templateId).putExtra("ModuleId", 1)).setup().get());
    }

    /** Waits for from to start an activity, then builds and shows it from that intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            shown = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return (T) shown.get();
    }

    /** Opens the session from the home screen and waits for its three questions. */
    private void open() {
        session = next(start(231));
        Wait.until(() -> session.questionContainer.getChildCount() == 3);
    }

    /** The texts of the visible text views under view, in order, joined by "|". */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += text(((ViewGroup) view).getChildAt(i));
        return text;
    }

    /** The text view under view that shows text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The last request outcome shown in the status line. */
    private String status() {
        return ((TextView) session.findViewById(R.id.is_status)).getText().toString();
    }

    /** The panel of poll id. */
    private ViewGroup poll(String id) {
        return (ViewGroup) session.findViewById(R.id.is_poll_layout).findViewWithTag(id);
    }

    @Test
    public void opensFromAPageOfType523WithTheServersQuestions() {
        open();
        assertEquals(231, session.getIntent().getIntExtra("templateId", 0));
        // Most upvoted first; a question without a name shows as Anonymous.
        assertEquals("Priya Nair|Will the slides be shared after the session?|3|"
                + "Tom Walsh|How does this apply to smaller teams?|1|"
                + "Anonymous|What data was the study based on?|0|", text(session.questionContainer));
        assertEquals(View.GONE, session.progressView.getVisibility());
    }

    @Test
    public void opensFromTheStandaloneStart() throws Exception {
        server.projects.get(DEMO).put("flags", 64);
        Activity page = start(0);
        assertTrue(page instanceof InteractiveSessionStandaloneActivity);
        View screen = page.getWindow().getDecorView();
        Wait.until(() -> find(screen, "Opening Keynote Q&A") != null);
        assertTrue(text(screen).startsWith("Demo Conference 2026|Live Session|"));
        View link = find(screen, "Opening Keynote Q&A");
        while (!link.hasOnClickListeners()) link = (View) link.getParent();
        link.performClick();
        session = next(page);
        Wait.until(() -> session.questionContainer.getChildCount() == 3);
    }

    @Test
    public void asksAQuestionButNotAnEmptyOne() {
        open();
        EditText input = session.findViewById(R.id.is_ask_input);
        View ask = session.findViewById(R.id.is_ask_button);
        input.setText("  ");
        ask.performClick();
        assertEquals("Type a question first", status());
        input.setText("Is there a recording?");
        ask.performClick();
        Wait.until(() -> session.questionContainer.getChildCount() == 4);
        assertEquals("Your question was sent", status());
        assertEquals("", input.getText().toString());
        // Ties in votes go newest first.
        assertTrue(text(session.questionContainer).contains("|1|Anonymous|Is there a recording?|0|Anonymous|"));
    }

    @Test
    public void upvotesAQuestionOnce() {
        open();
        TextView count = session.questionViews.get("q3").upvoteCountView;
        session.questionViews.get("q3").root.performClick();
        assertEquals("1", count.getText().toString());
        Wait.until(() -> status().equals("Vote counted"));
        assertEquals(Color.WHITE, count.getCurrentTextColor());
        session.questionViews.get("q3").root.performClick();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void sortsByDateAndByVotes() {
        open();
        MaterialSpinner spinner = session.findViewById(R.id.is_sort_spinner);
        // The drop-down lists only the other order, so its one row is picked each time.
        for (String order : new String[]{ "Tom Walsh.*Priya Nair.*Anonymous.*", "Priya Nair.*Tom Walsh.*Anonymous.*" }) {
            spinner.expand();
            spinner.getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(text(session.questionContainer).matches(order));
            assertEquals(1f, session.questionContainer.getChildAt(0).getAlpha(), 0);
        }
    }

    @Test
    public void answersASegmentedAndAStarPollAndShowsTheResults() {
        open();
        ViewGroup yesNo = poll("p1");
        ViewGroup stars = poll("p2");
        find(yesNo, "Submit").performClick();
        assertEquals("Select an answer first", status());

        find(yesNo, "Yes").performClick();
        find(yesNo, "Submit").performClick();
        Wait.until(() -> text(yesNo).endsWith("|No  25%|Yes  75%|"));
        assertEquals("Answer sent", status());

        for (int i = 0; i < stars.getChildCount(); i++)
            if (stars.getChildAt(i) instanceof StarRatingBar) ((StarRatingBar) stars.getChildAt(i)).getChildAt(2).performClick();
        find(stars, "Submit").performClick();
        Wait.until(() -> text(stars).endsWith("|1 \u2605  0%|2 \u2605  0%|3 \u2605  33%|4 \u2605  33%|5 \u2605  33%|"));
    }

    @Test
    public void reportsAServerFailureOnLoadAndOnSubmit() throws Exception {
        Activity home = start(231);
        server.stop();
        session = next(home);
        Wait.until(() -> session.progressView.getVisibility() == View.GONE);
        assertEquals(FAILED, status());
        assertEquals(0, session.questionContainer.getChildCount());

        // Back on the screen with the server up again, the session loads; then a poll answer fails.
        server.start();
        shown.pause().resume();
        Wait.until(() -> session.questionContainer.getChildCount() == 3);
        server.stop();
        ViewGroup yesNo = poll("p1");
        find(yesNo, "Yes").performClick();
        find(yesNo, "Submit").performClick();
        assertEquals(View.VISIBLE, session.progressView.getVisibility());
        Wait.until(() -> session.progressView.getVisibility() == View.GONE);
        assertEquals(FAILED, status());
        assertTrue(find(yesNo, "Submit") != null);
    }
}
