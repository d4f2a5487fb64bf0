package au.com.welvavan.evie.Views;

import android.view.View;

class OkClickListener implements View.OnClickListener
{
    final BasePopupDialog dialog;
    final int sectionReference;
    final int infoReference;

    OkClickListener(BasePopupDialog basepopupdialog, int i, int j)
    {
        dialog = basepopupdialog;
        sectionReference = i;
        infoReference = j;
    }

    @Override
    public void onClick(View view)
    {
        dialog.submitAndDismiss(sectionReference, infoReference);
    }
}
