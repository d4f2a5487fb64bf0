package au.com.welvavan.evie.Views;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final BasePopupDialog dialog;

    DismissClickListener(BasePopupDialog basepopupdialog)
    {
        dialog = basepopupdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
