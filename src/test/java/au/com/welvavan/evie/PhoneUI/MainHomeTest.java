package au.com.welvavan.evie.PhoneUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import au.com.thinkbusinessevents.aiec2018.R;

import au.com.welvavan.evie.Core.Page.ContentPageFragment;
import au.com.welvavan.evie.Core.Page.ModulePageFragment;
import au.com.welvavan.evie.Loader;
import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The main screen after a project loads: the home page, the page stack and the pages that do not
 * open.
 */
public class MainHomeTest extends MainPages {

    @Test
    public void homeListsTheModulesAndOpensOne() throws Exception {
        start();
        assertTrue(top() instanceof ModulePageFragment);
        String home = screen();
        for (String module : new String[]{"Program", "Welcome", "Venue", "Visitor Guide", "Staff Room"})
            assertTrue(module, home.startsWith(module + "\n") || home.contains("\n" + module + "\n"));
        // The hidden page is left out, and so is the exit row without the build's term.
        assertFalse(home.contains("Draft Page"));
        assertFalse(home.contains("Change event"));
        tap("Welcome");
        assertEquals(2, depth());
        assertTrue(top() instanceof ContentPageFragment);
        assertTrue(screen().contains("Welcome to the Demo Conference"));
    }

    /**
     * Once Loader has read the build's exit term, home ends with a row under it that goes back to
     * Loader's portal.
     */
    @Test
    public void changeEventRowBringsBackThePortal() throws Exception {
        Loader loader = Robolectric.buildActivity(Loader.class).setup().get();
        Wait.until(() -> loader.findViewById(R.id.def_portal_ui) != null);
        start();
        assertTrue(screen().endsWith("Change event\n\n"));
        tap("Change event");
        assertTrue(main.isFinishing());
        Activity portal = launch(started());
        Wait.until(() -> portal.findViewById(R.id.def_portal_ui) != null);
    }

    /**
     * A launch that names a page opens it above home; a shortcut's target replaces the pages
     * above home; back goes down the stack, and from home leaves.
     */
    @Test
    public void launchPageShortcutAndBackThroughTheStack() throws Exception {
        start(new Intent(app(), PhoneMain.class).putExtra("TemplateId", 30).putExtra("ModuleId", 2));
        assertEquals(2, depth());
        assertTrue(screen().contains("International Convention Centre"));
        open(30, 1);
        open(316, 1);
        assertEquals(2, depth());
        assertTrue(screen().contains("Welcome to the Demo Conference"));
        open(30, 2);
        assertEquals(3, depth());
        back();
        assertEquals(2, depth());
        assertFalse(top().isHidden());
        assertTrue(screen().contains("Welcome to the Demo Conference"));
        back();
        assertTrue(top() instanceof ModulePageFragment);
        assertFalse(top().isHidden());
        back();
        assertTrue(main.isFinishing());
    }

    /**
     * A locked page does not open and says nothing; an unknown page type, a page without a
     * layout, a pointer to a page whose layout does not parse and a hidden page each show their
     * toast.
     */
    @Test
    public void lockedUnknownMissingAndHiddenPages() throws Exception {
        bundle().getJSONArray("items").put(new JSONObject("{templateId: 5, moduleId: 302, linked: [397, 1]}"));
        start();
        Files.write(AppUtils.getFile(app(), "397.elf").toPath(), "{".getBytes());
        open(30, 3);
        assertNull(toast());
        open(399, 1);
        assertEquals("Page Unavailable", toast());
        for (int[] page : new int[][]{{398, 1}, {5, 302}, {30, 4}}) {
            ShadowToast.reset();
            open(page[0], page[1]);
            assertEquals("Page is currently unavailable", toast());
        }
        assertEquals(1, depth());
    }
}
