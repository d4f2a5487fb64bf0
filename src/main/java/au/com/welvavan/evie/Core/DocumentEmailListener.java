package au.com.welvavan.evie.Core;

import android.content.Context;
import android.view.View;

import au.com.welvavan.evie.Views.ChoiceDialog;

class DocumentEmailListener implements View.OnClickListener {

    final ChoiceDialog dialog;
    final Context context;
    final int id;

    DocumentEmailListener(ChoiceDialog dialog, Context context, int id) {
        this.dialog = dialog;
        this.context = context;
        this.id = id;
    }

    /**
     * Closes the choice and asks for the address to email document id to.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PageRouter.showEmailPrompt(context, id);
    }
}
