/*
 * On any dismissal, passes the popup's current result field to its onDismissed method, whatever
 * caused the dismissal.
 */
package au.com.welvavan.evie.Views;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
    final PopupDialog popup;

    DismissListener(PopupDialog popupDialog)
    {
        popup = popupDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        popup.onDismissed(popup.result);
    }
}
