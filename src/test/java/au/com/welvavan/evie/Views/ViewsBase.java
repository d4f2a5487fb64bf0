package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import au.com.welvavan.evie.Projects;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Set-up shared by the Views tests: the stand-in server, and the demo project loaded into a
 * plain activity by the app's own ProjectLoader with its access code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ViewsBase {

    static final String DEMO = "3f2b8c1e-5a4d-4e6f-9b7a-1c2d3e4f5a60";
    @Rule
    public final StubServer server = new StubServer();
    Activity activity;

    @Before
    public void loadDemo() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        load();
    }

    /**
     * Loads the demo project again, e.g. after a test changed what the server holds.
     */
    void load() {
        assertEquals("setup", Projects.load("DEMO2026", 0));
    }

    /**
     * The demo bundle as the server holds it.
     */
    JSONObject demo() {
        return server.projects.get(DEMO);
    }

    File png(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * A finger put down at (x1, y1), moved to (x2, y2) and lifted there, within 50 ms.
     */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, 0, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, t, 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, t, 40, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, t, 50, MotionEvent.ACTION_UP, x2, y2);
    }

    static void touch(View view, long down, long after, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, y, 0));
    }
}
