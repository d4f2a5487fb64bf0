package au.com.welvavan.evie.Models;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked images at preview size rather than full size.
 */
public class BitmapUtils {

    /**
     * Decodes the image at uri through the content resolver, halved in size for as long as it
     * stays at least reqWidth x reqHeight. flags is reserved; callers pass 0. An unreadable image
     * throws IOException.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int reqWidth, int reqHeight, int flags) throws IOException {
        ContentResolver resolver = context.getContentResolver();

        // The first pass reads only the size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(resolver, uri, options);

        // Example: 4000x3000 for 450x450 gives a sample size of 4, so 1000x750.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;

        Bitmap bitmap = decode(resolver, uri, options);
        if (bitmap == null) {
            throw new IOException("Unreadable image: " + uri);
        }
        return bitmap;
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
