package au.com.welvavan.evie.PhoneUI;

import au.com.welvavan.evie.Projects;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import au.com.welvavan.evie.Core.host.PageHost;
import au.com.welvavan.evie.Wait;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * The sample project loaded by ProjectLoader (access code DEMO2026) and the main screen started on
 * it, with what the tests read back: the page stack, the text on screen, started activities and
 * toasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainPages {

    static final String FILES = "files/3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60/";
    @Rule
    public final StubServer server = new StubServer();
    PhoneMain main;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The sample project's bundle as the stand-in serves it. */
    JSONObject bundle() {
        return server.projects.get("3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60");
    }

    void start() throws Exception {
        start(new Intent(app(), PhoneMain.class));
    }

    /** Loads the project, then starts the main screen the intent names. */
    void start(Intent intent) throws Exception {
        Projects.load("DEMO2026", 0);
        main = (PhoneMain) launch(intent);
        idle();
        ShadowToast.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Fragment> pages() {
        return main.getSupportFragmentManager().getFragments();
    }

    Fragment top() {
        return pages().get(pages().size() - 1);
    }

    int depth() {
        return pages().size();
    }

    /** Opens a page from the top page, as its links do. */
    void open(int templateId, int moduleId, Object source) {
        ((PageHost) top()).openContent(templateId, moduleId, source);
        idle();
    }

    void open(int templateId, int moduleId) {
        open(templateId, moduleId, null);
    }

    void back() {
        main.onBackPressed();
        idle();
    }

    String screen() {
        return text(top().getView());
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the view that shows text (or the row holding it), as a finger would. */
    static void tap(View root, String text) {
        View view = find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    void tap(String text) {
        tap(top().getView(), text);
    }

    static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The next activity the app starts, waited for (some start after a download). */
    static Intent started() {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity of the intent the app started, as the system would. */
    static Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static String url(View web) {
        return shadowOf((WebView) web).getLastLoadedUrl();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
