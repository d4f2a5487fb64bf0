package au.com.welvavan.evie;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusRunnable implements Runnable {

    final Loader loader;
    final EditText editText;

    FocusRunnable(Loader loader, EditText editText) {
        this.loader = loader;
        this.editText = editText;
    }

    /**
     * Posted shortly after the enter-code view is added: focuses the field and opens the keyboard.
     */
    @Override
    public void run() {
        editText.requestFocus();
        ((InputMethodManager) loader.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
