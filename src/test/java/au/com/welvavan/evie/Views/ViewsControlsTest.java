/*
 * Builds each custom view on the activity loaded by ViewsBase and drives it with synthetic
 * touches, clicks and main-looper idling. It then checks the view's data, text, image matrix,
 * rotation, measured size or drawn pixels. tap and drag send MotionEvents timed from one shared
 * down time, and idle advances the looper clock so delayed gesture handling and animations run
 * before the checks. Native graphics mode makes drawing to a Canvas produce real pixels for the
 * pixel reads.
 */
package au.com.welvavan.evie.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;
import au.com.welvavan.evie.Models.SwipeHandler;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The form inputs, the image views, the drawn views and the swipe view, each driven by touches
 * and calls as a screen would make them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsControlsTest extends ViewsBase {

    /**
     * Sends down and up at (100, 200), 10 ms apart, offset by after from the shared down time. A
     * second call with after 100 lands as the second half of a double tap.
     */
    private static void tap(View view, long after) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, after, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, t, after + 10, MotionEvent.ACTION_UP, 100, 200);
    }

    /**
     * Moves the main looper's clock forward and runs whatever was posted for that span, such as
     * gesture timeouts and animation frames.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void textAndImageInputsCollectAndClear() throws Exception {
        FeedbackEditText text = new FeedbackEditText(activity);
        assertFalse(text.hasData());
        // A lone space already counts as data and is returned unchanged, so the text is not
        // trimmed.
        text.setText(" ");
        assertTrue(text.hasData());
        assertEquals(" ", text.getData());
        text.clearData();
        assertFalse(text.hasData());

        FeedbackImage image = new FeedbackImage(activity);
        FileUtils picker = new FileUtils();
        image.setImageSelectionLauncher(picker);
        tap(image, 0);
        // The started intent wraps the picker request in EXTRA_INTENT, so the GET_CONTENT intent
        // is unwrapped from there.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // The launcher's target is the image registered above; feeding it a file makes the image
        // hold that picture.
        picker.target.setSelectedImage(Uri.fromFile(png("photo.png", 1200, 600)));
        assertTrue(image.hasData());
        // The 1200-pixel-wide file is shown at 300 pixels wide, a quarter of its size.
        assertEquals(300, image.getDrawable().getIntrinsicWidth());
        image.clearData();
        assertFalse(image.hasData());
        assertNull(image.getUri());
    }

    private MultiSelectDialog openPicker(FeedbackMultiSelect select) {
        tap(select, 0);
        return (MultiSelectDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(MultiSelectDialog dialog, int index) {
        return ((LinearLayout) dialog.findViewById(R.id.multi_select_options)).getChildAt(index);
    }

    /**
     * The Other text is set before the button click so the dialog reads it, and idle(0) lets the
     * posted result reach the select view.
     */
    private static void close(MultiSelectDialog dialog, int button, String other) {
        ((TextView) dialog.findViewById(R.id.multi_select_other)).setText(other);
        dialog.findViewById(button).performClick();
        idle(0);
    }

    @Test
    public void multiSelectCollectsThroughItsDialog() {
        FeedbackMultiSelect select = new FeedbackMultiSelect(activity);
        // Rows follow this list order; the separate option item sets the dialog heading.
        select.setOptions(new ArrayList<>(Arrays.asList(new ContentItem(1, 26), new ContentItem(2, 26), new ContentItem(1, 97))));
        select.option = new ContentItem(3, 30);
        assertEquals("Please select", select.getText().toString());
        MultiSelectDialog dialog = openPicker(select);
        assertEquals("Staff only: enter the staff password", ((TextView) dialog.findViewById(R.id.multi_select_heading)).getText().toString());
        assertEquals("Sam Lee", ((CheckBox) row(dialog, 1)).getText().toString());
        row(dialog, 0).performClick();
        row(dialog, 2).performClick();
        close(dialog, R.id.multi_select_ok, "Foo");
        // Data is the ids of the checked rows joined by commas, then "|" and the Other text. Rows
        // 0 and 2 both have id 1, which gives "1,1|Foo".
        assertEquals("1,1|Foo", select.getData());
        // The first label is cut with an ellipsis when several are joined; at 621 it appears in
        // full when it is the only one.
        assertEquals("Dr Jane Smit\u2026, Main Hall, Foo", select.getText().toString());

        dialog = openPicker(select);
        assertEquals("Foo", ((TextView) dialog.findViewById(R.id.multi_select_other)).getText().toString());
        assertTrue(((CheckBox) row(dialog, 2)).isChecked());
        // Cancel discards this uncheck, so the data stays "1,1|Foo".
        row(dialog, 2).performClick();
        close(dialog, R.id.multi_select_cancel, "");
        assertEquals("1,1|Foo", select.getData());
        dialog = openPicker(select);
        row(dialog, 2).performClick();
        close(dialog, R.id.multi_select_ok, "");
        // With Other empty there is no "|" part, leaving just the one id.
        assertEquals("1 Dr Jane Smith", select.getData() + " " + select.getText());
        select.clearData();
        assertFalse(select.hasData());
        assertEquals("Please select", select.getText().toString());
    }

    private static String matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Scale X, translate X and translate Y from the image matrix.
        return values[0] + " " + values[2] + " " + values[5];
    }

    @Test
    public void fancyImageZoomsOnDoubleTapAndPans() {
        FancyImageView view = new FancyImageView(activity);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.layout(0, 0, 1000, 800);
        view.setImageBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        view.markReady();
        // The first double tap fits the 2000x1000 bitmap into 1000x800 at scale 0.5, centred
        // vertically: (800 - 500) / 2 = 150. The second double tap zooms to 2.0.
        for (String expected : new String[]{"0.5 0.0 150.0", "2.0 100.0 200.0"}) {
            tap(view, 0);
            idle(60);
            tap(view, 100);
            idle(1000);
            assertEquals(expected, matrix(view));
        }
        // A drag of (-50, -20) moves the translation from (100, 200) to (50, 180).
        drag(view, 500, 400, 450, 380);
        idle(1000);
        assertEquals("2.0 50.0 180.0", matrix(view));
        // A further 1000-pixel drag right stops the x translation at 500 rather than 1050.
        drag(view, 500, 400, 1500, 400);
        idle(1000);
        assertEquals("2.0 500.0 180.0", matrix(view));
    }

    @Test
    public void fullImageShowsAndRotates() throws Exception {
        Intent intent = new Intent().putExtra("imageUrl", png("full.png", 1600, 400).getPath()).putExtra("imageDesc", "Main stage");
        FullImageView screen = Robolectric.buildActivity(FullImageView.class, intent).setup().get();
        final ImageView image = (ImageView) screen.findViewById(R.id.imageLog_full);
        assertEquals("Main stage", ((TextView) screen.findViewById(R.id.description)).getText().toString());
        // Picasso's dispatcher batches on the clock, so the wait moves it on.
        Wait.until(() -> {
            idle(100);
            return image.getDrawable().getIntrinsicWidth() == 800;
        });
        // The 1600x400 file is decoded at half size, 800x200.
        assertEquals(200, image.getDrawable().getIntrinsicHeight());
        View rotate = screen.findViewById(R.id.rotateBtn);
        // Each click adds 90 degrees, and four clicks return to 0 rather than 360.
        rotate.performClick();
        assertEquals(90f, image.getRotation(), 0);
        rotate.performClick();
        rotate.performClick();
        rotate.performClick();
        assertEquals(0f, image.getRotation(), 0);
    }

    private static int pixel(View view, int x, int y) {
        // Lays the view out at 40x40 before drawing, so pixel reads use these coordinates.
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void badgeCircleAndDividerDraw() {
        BadgeView badge = new BadgeView(activity);
        // With no colours set the centre stays fully transparent.
        assertEquals(0, pixel(badge, 20, 20));
        badge.setColours(Color.RED, Color.BLUE);
        assertEquals(Color.RED, pixel(badge, 20, 20));
        // The second colour shows at the edge pixel (0, 20), while the first fills the centre.
        assertEquals(Color.BLUE, pixel(badge, 0, 20));

        CircleColorView circle = new CircleColorView(activity);
        circle.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        // EXACTLY 300 wide and AT_MOST 200 high gives a 200x200 square, the smaller of the two.
        assertEquals("200x200", circle.getMeasuredWidth() + "x" + circle.getMeasuredHeight());
        assertEquals(Color.WHITE, pixel(circle, 20, 20));
        circle.setSecondaryColor(Color.GREEN);
        assertEquals(Color.GREEN, pixel(circle, 20, 20));
        // The corner lies outside the circle and stays transparent.
        assertEquals(0, pixel(circle, 0, 0));

        DividerDrawable divider = new DividerDrawable(10, 5);
        divider.setBounds(0, 0, 40, 2);
        Bitmap bitmap = Bitmap.createBitmap(40, 2, Bitmap.Config.ARGB_8888);
        divider.draw(new Canvas(bitmap));
        // Across 40 pixels the ends at x 5 and 37 are white, while x 20 is light grey.
        assertEquals(Arrays.asList(Color.WHITE, 0xffeeeeee, Color.WHITE), Arrays.asList(bitmap.getPixel(5, 1), bitmap.getPixel(20, 1), bitmap.getPixel(37, 1)));
    }

    /**
     * At twice the density, a bullet placed right of its parent's edge keeps its label in the
     * middle of its left padding, and a set text size reaches the label in pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bulletSitsInItsPaddingAtItsTextSize() {
        ListBulletView bullet = new ListBulletView(activity);
        bullet.setPadding(64, 0, 16, 0);
        bullet.layout(50, 0, 450, 40);
        // At xhdpi density the label centre is half the 64-pixel left padding, 32, whatever the
        // left offset of 50.
        assertEquals(32f, bullet.centerX, 0);
        bullet.setTextSize(20);
        // A text size of 20 at density 2 becomes 40 pixels.
        assertEquals(40f, bullet.paint.getTextSize(), 0);
    }

    @Test
    public void eachSwipeReachesItsHandler() {
        final StringBuilder swipes = new StringBuilder();
        SwipeableView view = new SwipeableView(activity, new SwipeHandler() {
            public void swipeLeft() { swipes.append('L'); }
            public void swipeRight() { swipes.append('R'); }
            public void swipeDown() { swipes.append('D'); }
            public void swipeUp() { swipes.append('U'); }
        });
        view.layout(0, 0, 1000, 1000);
        drag(view, 500, 500, 100, 500);
        drag(view, 100, 500, 600, 500);
        drag(view, 500, 100, 500, 700);
        drag(view, 500, 700, 500, 100);
        // A 60-pixel move reaches no handler, so only the four long drags add letters.
        drag(view, 500, 500, 560, 500);
        assertEquals("LRDU", swipes.toString());
    }
}
