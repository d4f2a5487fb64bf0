package au.com.welvavan.evie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.Project;
import au.com.welvavan.evie.PhoneUI.PhoneMain;

import org.junit.Rule;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The steps the Loader tests share: the stand-in server, starting Loader as the launcher does,
 * tapping, typing a code and reading what the screen shows.
 */
public abstract class LoaderTestBase {

    static final String DEMO = "3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60";
    @Rule
    public final StubServer server = new StubServer();
    Loader loader;

    JSONObject design() throws Exception {
        return server.builds.get("evie-sample").getJSONObject("design");
    }

    Loader start(Intent intent) {
        loader = Robolectric.buildActivity(Loader.class, intent).setup().get();
        return loader;
    }

    /** Starts Loader as the launcher does and waits for the portal. */
    void startAtPortal() {
        start(new Intent());
        until(() -> shown(R.id.def_portal_ui));
    }

    /** Starts Loader to change the project, as after one was opened, and waits for the portal. */
    void selectProject() {
        start(new Intent().putExtra("KEY_SELECT_PROJECT", true));
        until(() -> shown(R.id.def_portal_ui));
    }

    boolean shown(int id) {
        return loader.findViewById(id) != null;
    }

    /** Runs the main looper with its clock moving, so fades end, until the condition holds. */
    static void until(Callable<Boolean> condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.call();
        });
    }

    void tap(View view) {
        view.performClick();
        until(() -> !loader.animating);
    }

    void tap(int id) {
        tap(loader.findViewById(id));
    }

    String text(int id) {
        return ((TextView) loader.findViewById(id)).getText().toString();
    }

    /** Opens enter-code from the default portal and sends the code with the Enter key. */
    void enterCode(String code) {
        tap(R.id.loader_button_code);
        EditText field = loader.findViewById(R.id.loader_enter_code);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for a large message and returns its title and text. */
    String message() {
        until(() -> shown(R.id.def_large_message));
        return text(R.id.portal_large_msg_title) + ": " + text(R.id.portal_large_msg_message);
    }

    /** The names of the projects a list shows. */
    static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(i == 0 ? "" : ", ").append(((Project) list.getAdapter().getItem(i)).name);
        return "[" + out + "]";
    }

    /** Waits for Loader to hand over and checks that it started the phone's main UI. */
    void assertHome() {
        until(loader::isFinishing);
        assertEquals(PhoneMain.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
    }
}
