/*
 * Callbacks raised by LoginDialog; onCancel returning true stops the cancel button from closing
 * it.
 */
package au.com.welvavan.evie.Views;

public interface DialogActionListener {

    public void onConfirm(LoginDialog dialog, int action, boolean payload);

    public boolean onCancel(LoginDialog dialog, int action);

}
