package au.com.welvavan.evie;

import android.content.DialogInterface;
import android.widget.Toast;

import au.com.thinkbusinessevents.aiec2018.R;

class PermissionDenyListener implements DialogInterface.OnClickListener {

    final Loader loader;

    PermissionDenyListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * The portal was hidden before the scanner was asked for, so it is shown again. showPortal
     * returns to the current screen for a screen portal and keeps the design for the others.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(loader, R.string.permission_unable_camera_scanner, Toast.LENGTH_LONG).show();
        loader.showPortal();
    }
}
