/*
 * Click listener that holds a section reference and an info reference and hands them to the
 * dialog's submitAndDismiss, which loads that page and then closes the dialog.
 */
package au.com.welvavan.evie.Views;

import android.view.View;

class OkClickListener implements View.OnClickListener
{
    final BasePopupDialog dialog;
    final int sectionReference;
    final int infoReference;

    OkClickListener(BasePopupDialog dialog, int sectionReference, int infoReference)
    {
        this.dialog = dialog;
        this.sectionReference = sectionReference;
        this.infoReference = infoReference;
    }

    @Override
    public void onClick(View view)
    {
        dialog.submitAndDismiss(sectionReference, infoReference);
    }
}
