package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import au.com.welvavan.evie.Models.AppUtils;
import au.com.welvavan.evie.Models.Logger;

/**
 * Shows the camera preview and reads QR codes from its frames. The camera is opened when the
 * preview surface appears and released when a code is read or the surface goes. Without a camera
 * the dialog says so and can still be cancelled.
 */
public class QrScanDialog extends Dialog implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final boolean isTablet;
    private final QRCodeReader reader = new QRCodeReader();
    private final TextView statusView;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    public QrScanDialog(Context context, boolean isTablet) {
        super(context);
        this.isTablet = isTablet;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        layout.addView(preview);

        statusView = new TextView(context);
        statusView.setText("Point the camera at an event QR code");
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundColor(0x99000000);
        statusView.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(12, context);
        statusView.setPadding(padding, padding, padding, padding);
        layout.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Tablets get a larger square.
        int size = AppUtils.dpToPx(isTablet ? 480 : 300, context);
        setContentView(layout, new ViewGroup.LayoutParams(size, size));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Phones run the loader in portrait, tablets in landscape.
            camera.setDisplayOrientation(isTablet ? 0 : 90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera, or it is in use: the dialog stays open to be cancelled.
            Logger.logError("Camera unavailable: " + e.getMessage());
            releaseCamera();
            statusView.setText("Camera unavailable");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        decodeFrame(data, previewWidth, previewHeight);
    }

    /**
     * Reads a QR code from a preview frame in NV21 or another planar YUV format, whose first
     * width * height bytes are the luminance. On success the camera is released and onCodeRead
     * gets the text. Returns whether a code was read.
     */
    public boolean decodeFrame(byte[] yuv, int width, int height) {
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false)))).getText();
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        releaseCamera();
        onCodeRead(text);
        return true;
    }

    /**
     * Called with the text of the code read. Here the scanner just closes.
     */
    protected void onCodeRead(String text) {
        dismiss();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
