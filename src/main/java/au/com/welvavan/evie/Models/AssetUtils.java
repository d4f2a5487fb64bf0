package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * Downloaded assets and small drawing helpers for icons.
 */
public class AssetUtils {

    /**
     * Where AssetDownloader puts the build's assets.
     */
    public static File getAssetFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "assets");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static boolean isDownloaded(String name, Context context) {
        return getAssetFile(context, name).exists();
    }

    /**
     * The drawable drawn at its own size in colour, keeping its alpha: a white glyph becomes a
     * glyph of that colour.
     */
    public static Bitmap tintedBitmap(Context context, int drawableRes, int colour) {
        Drawable drawable = context.getResources().getDrawable(drawableRes).mutate();
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sizes the image to scale times its drawable's size, no taller than args[1], and tints it
     * with args[0] (args = {colour, height}).
     */
    public static void scaleImage(ImageView image, float scale, int[] args) {
        image.setColorFilter(args[0], PorterDuff.Mode.SRC_IN);
        Drawable drawable = image.getDrawable();
        if (drawable == null || drawable.getIntrinsicHeight() <= 0) return;
        int height = Math.min(Math.round(drawable.getIntrinsicHeight() * scale), args[1]);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = height;
        params.width = Math.round((float) height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
