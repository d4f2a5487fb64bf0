package au.com.welvavan.evie;

import android.content.Context;

import au.com.welvavan.evie.Views.QrScanDialog;

class QrScanDialogHandler extends QrScanDialog {

    final Loader loader;

    QrScanDialogHandler(Loader loader, Context context, boolean isTablet) {
        super(context, isTablet);
        this.loader = loader;
    }

    /**
     * Closes the scanner without firing its cancel listener and hands the text to the loader,
     * which checks its prefix.
     */
    @Override
    protected void onCodeRead(String text) {
        dismiss();
        loader.handleEventCode(text);
    }
}
