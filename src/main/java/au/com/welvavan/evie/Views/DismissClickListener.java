/*
 * Click listener that only dismisses the popup it was built with; BasePopupDialog uses it for its
 * cancel button.
 */
package au.com.welvavan.evie.Views;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final BasePopupDialog dialog;

    DismissClickListener(BasePopupDialog popupDialog)
    {
        dialog = popupDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
