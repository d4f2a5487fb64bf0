/*
 * Click handler for the on-device option of a ChoiceDialog. The dialog and the document's path are
 * fixed when it is built, so each listener serves one document.
 */
package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.View;

import au.com.welvavan.evie.Models.IntentHelper;
import au.com.welvavan.evie.Views.ChoiceDialog;

class DocumentDeviceListener implements View.OnClickListener {

    final ChoiceDialog dialog;
    final Context context;
    final String path;

    DocumentDeviceListener(ChoiceDialog dialog, Context context, String path) {
        this.dialog = dialog;
        this.context = context;
        this.path = path;
    }

    /**
     * Closes the choice and opens the document on this device.
     */
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even if opening the link then fails.
        dialog.dismiss();
        IntentHelper.openLink(context, path);
    }
}
