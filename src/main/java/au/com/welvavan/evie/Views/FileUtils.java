package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system image picker for a FeedbackImage. The picker is started from the view's
 * activity with SELECT_IMAGE as the request code; that activity's onActivityResult hands the
 * picked Uri (the result's getData) to target.setSelectedImage.
 */
public class FileUtils {

    public static final int SELECT_IMAGE = 1201;

    /**
     * The view that asked last.
     */
    public FeedbackImage target;

    public void launchImageSelection(FeedbackImage view) {
        target = view;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) view.getContext()).startActivityForResult(Intent.createChooser(intent, "Select image"), SELECT_IMAGE);
    }
}
