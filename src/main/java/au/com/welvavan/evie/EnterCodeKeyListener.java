package au.com.welvavan.evie;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EnterCodeKeyListener implements View.OnKeyListener {

    final Loader loader;
    final EditText editText;

    EnterCodeKeyListener(Loader loader, EditText editText) {
        this.loader = loader;
        this.editText = editText;
    }

    /**
     * Enter submits the code on its key down only, as a second submit would start a second load.
     * Both halves of Enter are consumed; other keys go on to the field.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) loader.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            loader.checkAccessCode(editText.getText().toString());
        }
        return true;
    }
}
