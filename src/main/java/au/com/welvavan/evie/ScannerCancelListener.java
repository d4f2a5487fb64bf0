package au.com.welvavan.evie;

import android.content.DialogInterface;

class ScannerCancelListener implements DialogInterface.OnCancelListener {

    final Loader loader;

    ScannerCancelListener(Loader loader) {
        this.loader = loader;
    }

    /**
     * Back or a touch outside the scanner, or outside the camera explanation before it, brings
     * the portal back.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loader.showPortal();
    }
}
