package au.com.welvavan.evie;

import au.com.welvavan.evie.Models.LanguageSettings;
import au.com.welvavan.evie.Views.DialogActionListener;
import au.com.welvavan.evie.Views.LoginDialog;

class SetupPermissionCallback implements DialogActionListener {

    final Loader loader;

    SetupPermissionCallback(Loader loader) {
        this.loader = loader;
    }

    /**
     * The access code was accepted. The sign-in is recorded so the checks pass on to home.
     */
    @Override
    public void onConfirm(LoginDialog dialog, int action, boolean payload) {
        dialog.dismiss();
        LanguageSettings.setLoggedIn(loader, true);
        loader.checkPreconditions();
    }

    /**
     * Giving up the sign-in returns to project selection, and the dialog closes.
     */
    @Override
    public boolean onCancel(LoginDialog dialog, int action) {
        loader.loadProjects();
        return false;
    }
}
