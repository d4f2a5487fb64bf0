/*
 * Builds a titleless dialog from the choice_dialog layout. Its setters write text into the title
 * and body views and give each of the two buttons a label and a click listener. The content view
 * is set in the constructor, so every setter can find its view by id right away.
 */
package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;

/**
 * A dialog with a title, a message and two buttons. Each button's listener is handed the dialog
 * by its creator, and dismisses it itself.
 */
public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choice_dialog);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.choice_title)).setText(title);
    }

    public void setBody(String body) {
        ((TextView) findViewById(R.id.choice_body)).setText(body);
    }

    public void setLeftButton(String label, View.OnClickListener listener) {
        setButton(R.id.choice_left, label, listener);
    }

    public void setRightButton(String label, View.OnClickListener listener) {
        setButton(R.id.choice_right, label, listener);
    }

    private void setButton(int id, String label, View.OnClickListener listener) {
        Button button = findViewById(id);
        button.setText(label);
        button.setOnClickListener(listener);
    }
}
