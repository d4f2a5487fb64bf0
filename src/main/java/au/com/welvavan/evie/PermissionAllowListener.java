package au.com.welvavan.evie;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionAllowListener implements DialogInterface.OnClickListener {

    final Loader loader;

    PermissionAllowListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * Asks for the camera with request code 4, which onRequestPermissionsResult answers by opening
     * the scanner.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(loader, new String[]{Manifest.permission.CAMERA}, 4);
    }
}
