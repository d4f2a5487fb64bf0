/*
 * Builds the attendee badge QR code off the UI thread and shows it in an ImageView. doInBackground
 * calls buildBadgeQr, which uses the stored badgeReference, or "sb~" plus internalReference when
 * that is empty, and passes it to generateQrCode. generateQrCode encodes the text with ZXing into
 * a size-by-size matrix, paints each cell black or white into a bitmap, and caches it as a PNG.
 * onPostExecute hands the result to showBitmap, which fades the image in and reports success or
 * failure to the callback. The typed helper methods exist because the class extends the raw
 * AsyncTask, whose overrides receive and return Object.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.thinkbusinessevents.aiec2018.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class QrCodeTask extends AsyncTask {

    int size = 0;
    Context context;
    ImageView imageView;

    QrCodeCallback callback;

    public QrCodeTask(Context context, ImageView imageView, int size, QrCodeCallback callback) {
        this.context = context;
        this.imageView = imageView;
        this.size = size;
        this.callback = callback;
    }

    private Bitmap generateQrCode(String myCodeText, int size) {
        MultiFormatWriter writer = new MultiFormatWriter();
        // The text passes through Uri.encode before encoding, so the scanned payload carries
        // percent-escapes for characters outside the allowed set.
        String finalData = Uri.encode(myCodeText, "utf-8");
        BitMatrix bm = null;
        Bitmap bitmap = null;
        try {
            bm = writer.encode(finalData, BarcodeFormat.QR_CODE, size, size);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            for (int i = 0; i < size; i++) {//width
                for (int j = 0; j < size; j++) {//height
                    bitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

            if (bitmap == null) {
                Toast.makeText(context, "Unabled to make qr code", Toast.LENGTH_SHORT);
                return null;
            }

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        // cache the generated code as a PNG
        FileOutputStream out = null;
        try {
            // The cache file is named by the text's hashCode, so the same reference always
            // overwrites one file. A failed write is only printed, and the bitmap is still
            // returned.
            out = new FileOutputStream(FileUtils.getCacheDir(context).getPath() + "/" + myCodeText.hashCode());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    protected Bitmap buildBadgeQr(View... args) {
        ContentStore store = ContentStore.from(context);

        String text = "";

        if (!TextUtils.isEmpty(store.getString("badgeReference")))
            text = store.getString("badgeReference");
        else
            text = "sb~" + store.getString("internalReference");

        return generateQrCode(text, size);
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            imageView.startAnimation(myFadeInAnimation);
        }

        // The callback gets false when encoding failed and the bitmap is null.
        if (callback != null)
            callback.onResult(bitmap != null);
    }

    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildBadgeQr();
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showBitmap((Bitmap)bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((Integer[])values);
    }
}
