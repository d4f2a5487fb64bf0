package au.com.welvavan.evie;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvavan.evie.PhoneUI.PhoneMain;
import au.com.welvavan.evie.Views.ListBulletView;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/**
 * Shared setup of the content tests: the stand-in server, the sample project loaded through
 * ProjectLoader, and pages opened in PhoneMain as a launch that names them.
 */
public abstract class ContentPages {

    static final String PROJECT = "3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60";
    @Rule
    public final StubServer server = new StubServer();
    protected PhoneMain main;
    private boolean loaded;

    /**
     * Loads the project once, then opens the page in a new PhoneMain above the home page and
     * returns its view; template 0 returns the home page.
     */
    protected View open(int templateId, int moduleId) {
        if (!loaded) {
            Projects.load("DEMO2026", 0);
            loaded = true;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneMain.class)
                .putExtra("TemplateId", templateId).putExtra("ModuleId", moduleId);
        main = Robolectric.buildActivity(PhoneMain.class, intent).setup().get();
        return top(templateId == 0 ? 1 : 2);
    }

    /**
     * The view of the top page once the stack holds count pages.
     */
    protected View top(final int count) {
        Wait.until(() -> pages().size() == count && pages().get(count - 1).getView() != null);
        return pages().get(count - 1).getView();
    }

    protected List<Fragment> pages() {
        return main.getSupportFragmentManager().getFragments();
    }

    /**
     * The shown text under view, one entry per text view joined by "|"; a bullet's label comes
     * first as "(label)".
     */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.length() == 0 ? "" : out.substring(1);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ListBulletView) {
            try {
                Field label = ListBulletView.class.getDeclaredField("text");
                label.setAccessible(true);
                out.append("|(").append(label.get(view)).append(')');
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append('|').append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
