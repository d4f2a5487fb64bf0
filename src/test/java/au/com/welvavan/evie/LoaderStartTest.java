/*
 * Starts Loader under Robolectric with a StubServer rule in place and waits until the portal view
 * exists. It then checks that the enter-code button is present, and prints each visible text from
 * the loader base down.
 */
package au.com.welvavan.evie;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start: Loader launched against the stand-in server shows the portal. Run on its own, it
 * prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderStartTest {

    /**
     * The rule wraps every test method, so the server is running before Loader is built inside the
     * test.
     */
    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void startsAndShowsThePortal() {
        // setup() takes the activity through create, start and resume.
        final Loader loader = Robolectric.buildActivity(Loader.class).setup().get();
        // The portal may not exist right after setup, so the check is repeated through Wait.until
        // rather than asserted once.
        Wait.until(() -> loader.findViewById(R.id.def_portal_ui) != null);
        assertNotNull(loader.findViewById(R.id.loader_button_code));
        StringBuilder screen = new StringBuilder();
        collectText(loader.findViewById(R.id.loader_base), screen);
        System.out.println("First screen:" + screen);
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so a child marked visible inside a
        // gone layout adds nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. For example, a visible label "A" beside a hidden group holding
        // "B" prints "First screen:\n  A".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("\n  ").append(((TextView) view).getText());
        // Children are walked depth first in child order, so the printed lines follow the layout
        // order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), out);
    }
}
