/*
 * Edits the JSON that StubServer serves, loads the demo project by access code, and reads the
 * result back through ContentStore, AppSettings, EventRepository and ConditionEvaluator. Every
 * test starts from that loaded store. The condition test changes the saved language and resets the
 * store partway through, so its later checks depend on that order within the method.
 */
package au.com.welvavan.evie.Models;

import au.com.welvavan.evie.Projects;

import static au.com.welvavan.evie.Models.conditions.ConditionResult.EQUALIF;
import static au.com.welvavan.evie.Models.conditions.ConditionResult.INVALID;
import static au.com.welvavan.evie.Models.conditions.ConditionResult.NOTEQUALIF;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import au.com.welvavan.evie.Models.conditions.ConditionEvaluator;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * What the stores read from the demo bundle once ProjectLoader has loaded it from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataContentStoreTest {

    /**
     * As an instance field, the rule is new for each test method, so one test's edits to the
     * served bundle are not seen by the next.
     */
    @Rule
    public final StubServer server = new StubServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentStore store;

    @Before
    public void loadDemo() throws Exception {
        // A null in the bundle reads as missing, not as the text "null".
        JSONObject bundle = server.projects.get(DataProjectLoaderTest.DEMO);
        // The edits come before Projects.load so the loaded project holds them: label 9 and field
        // 8 of item (22, 1) become JSON null, and the test later expects both to read as "".
        bundle.getJSONObject("labels").put("9", JSONObject.NULL);
        StubServer.item(bundle, 22, 1).getJSONObject("fields").put("8", JSONObject.NULL);
        // "setup" is the load's success reply. The store is fetched only after the load.
        assertEquals("setup", Projects.load("DEMO2026", 0));
        store = ContentStore.getInstance(context);
    }

    /**
     * Prints the template id first, so the first module reads "21,1". A null item stays null so
     * missing results compare directly.
     */
    private static String pair(ContentItem item) {
        return item == null ? null : item.getTemplateId() + "," + item.getModuleId();
    }

    @Test
    public void readsFieldsImagesLinksColoursAndLabels() {
        ContentItem keynote = new ContentItem(1, 22);
        assertEquals("Opening Keynote", store.getItemString(keynote, 1));
        // A nulled field, an absent field (99) and an absent template (99) all read as the empty
        // string, never null.
        assertEquals("", store.getString(22, 1, 8));
        assertEquals("", store.getText(22, 1, 99));
        assertEquals("", store.getString(99, 1, 1));
        // A number field, else the link under that number, else 0.
        assertEquals(1, store.getInt(22, 1, 6));
        assertEquals(2, store.getInt(22, 2, 97));
        // Field 7 of the keynote is neither a number nor a link, so the result falls through to 0.
        assertEquals(0, store.getInt(22, 1, 7));
        assertEquals(2, store.getLinkedId(22, 4, 26));
        // An unknown link number gives 0, not an error.
        assertEquals(0, store.getItemLinkedId(new ContentItem(4, 22), 505));
        assertEquals("type_workshop.png", store.getImagePath(22, 2, 2));
        // The keynote has no image 2, so its path is "".
        assertEquals("", store.getItemImagePath(keynote, 2));
        assertEquals(Color.parseColor("#1565C0"), store.getColour(8));
        // Colour 77 is not in the bundle and reads as Color.BLACK.
        assertEquals(Color.BLACK, store.getColor(77));
        assertEquals("No sessions to show", store.getLabel(133));
        assertEquals("", store.getLabel(9));
        // Named values are read by key. An absent key such as "badgeReference" gives "".
        assertEquals("A1001", store.getString("internalReference"));
        assertEquals("", store.getString("badgeReference"));
        assertTrue(store.isAttendanceAvailable());
        assertTrue(store.hasFile("22.elf"));
        assertEquals(6, store.getItems(22).size());
        assertEquals("21,1", pair(store.getModules().get(0)));

        // AppSettings reads the same store.
        AppSettings settings = AppSettings.getInstance(context);
        // The access code comes back as "DEMO2026", in the case it was stored, even though the
        // load may be given any case.
        assertEquals("DEMO2026", settings.getValue(1, 1, 3));
        assertEquals("OK", settings.getString(34));
        assertEquals("", settings.getString(35));
        assertEquals(Color.parseColor("#FF6F00"), settings.getColour(29));
        assertEquals("module_program.png", settings.getContentImage(21, 1, 1));
        assertTrue(settings.isTargetEnabled(7));
        // 256 * 32 = 8192; that feature bit is expected to be off.
        assertFalse(settings.hasFeature(256 * 32));
    }

    @Test
    public void eventRepositoryRelations() {
        // Module entry (21, 1) links to day (20, 1); the keynote (22, 1) links nowhere and gives
        // null.
        assertEquals("20,1", pair(EventRepository.getLinkedItem(context, 21, 1)));
        assertNull(EventRepository.getLinkedItem(context, 22, 1));
        // The containing item: a workshop's group, the group's day; a day is its own.
        assertEquals("23,1", pair(EventRepository.getParent(context, new ContentItem(2, 22))));
        assertEquals("20,1", pair(EventRepository.find(context, 23, 1)));
        ContentItem day = new ContentItem(1, 20);
        // assertSame: a day is returned as the very object passed in, not an equal copy.
        assertSame(day, EventRepository.getParent(context, day));
        // A list entry stands for the item it links to, else its container.
        assertEquals("20,1", pair(EventRepository.resolveItem(context, new ContentItem(1, 21))));
        assertEquals("20,2", pair(EventRepository.resolveItem(context, new ContentItem(4, 22))));
        // Template 30: page 3 is locked and page 4 is hidden. An unknown template (99) counts as
        // visible.
        assertTrue(EventRepository.isPageLocked(context, 30, 3));
        assertFalse(EventRepository.isPageLocked(context, 30, 1));
        assertFalse(EventRepository.isPageVisible(context, 30, 4));
        assertTrue(EventRepository.isPageVisible(context, 30, 1));
        assertTrue(EventRepository.isPageVisible(context, 99, 1));
    }

    @Test
    public void conditionRule() {
        // Expressions carry a leading space. With no language saved, "EN" is expected.
        assertEquals(EQUALIF, ConditionEvaluator.evaluate(context, " language == EN", null));
        LanguageSettings settings = new LanguageSettings();
        settings.init(context, "FR");
        settings.save(context);
        // The new language is saved and the store reset before the next checks, which expect "fr"
        // to match the saved "FR", so the comparison ignores case.
        ContentStore.reset(context);
        assertEquals(EQUALIF, ConditionEvaluator.evaluate(context, " language == fr", null));
        // Trailing spaces are tolerated as well.
        assertEquals(NOTEQUALIF, ConditionEvaluator.evaluate(context, " language != fr ", null));
        assertEquals(EQUALIF, ConditionEvaluator.evaluate(context, " device == phone", null));
        // A bare name holds when its value is set and not "0"; an unknown name has none.
        assertEquals(NOTEQUALIF, ConditionEvaluator.evaluate(context, " loggedin", null));
        LanguageSettings.setLoggedIn(context, true);
        assertEquals(EQUALIF, ConditionEvaluator.evaluate(context, " loggedin", null));
        assertEquals(NOTEQUALIF, ConditionEvaluator.evaluate(context, " sponsor", null));
        // A blank expression and a chained comparison both give INVALID.
        assertEquals(INVALID, ConditionEvaluator.evaluate(context, "  ", null));
        assertEquals(INVALID, ConditionEvaluator.evaluate(context, " a == b == c", null));
    }
}
