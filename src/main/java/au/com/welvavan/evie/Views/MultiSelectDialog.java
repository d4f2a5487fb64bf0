package au.com.welvavan.evie.Views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.thinkbusinessevents.aiec2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A check box for each option's title (field 1), in order, plus a free-text "other" entry. The
 * given indices start checked. Confirm hands the checked indices and the other text (null when
 * empty) to the callback; cancel, back or a tap outside change nothing.
 */
public class MultiSelectDialog extends PopupDialog implements View.OnClickListener {

    private final MultiSelectCallback callback;
    private final TextView headingView;
    private final LinearLayout optionList;
    private final EditText otherInput;
    private final Button okButton;
    private final Button cancelButton;

    public MultiSelectDialog(Context context, ArrayList<ContentItem> options, List<Integer> selectedIndices, MultiSelectCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.multi_select_dialog);

        AppSettings settings = AppSettings.getInstance(context);
        int colour = settings.getColour(11);

        headingView = findViewById(R.id.multi_select_heading);
        headingView.setTextColor(colour);

        // The list is read here only; the caller's own list is left as it is.
        optionList = findViewById(R.id.multi_select_options);
        for (int i = 0; i < options.size(); i++) {
            ContentItem option = options.get(i);
            CheckBox box = new CheckBox(context);
            box.setText(settings.getContentText(option.getType(), option.getId(), 1));
            box.setChecked(selectedIndices.contains(i));
            optionList.addView(box);
        }

        otherInput = findViewById(R.id.multi_select_other);

        okButton = findViewById(R.id.multi_select_ok);
        okButton.setTextColor(colour);
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.multi_select_cancel);
        cancelButton.setTextColor(colour);
        cancelButton.setOnClickListener(this);
    }

    public void setHeading(String heading) {
        headingView.setText(heading);
    }

    /**
     * The confirm label first, then the cancel label. An empty label keeps the default text.
     */
    public void setButtonLabels(String confirm, String cancel) {
        if (!TextUtils.isEmpty(confirm)) {
            okButton.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
    }

    public void setOtherText(String text) {
        otherInput.setText(text);
    }

    @Override
    public void onClick(View v) {
        close(v == okButton ? CONFIRMED : CANCELLED);
    }

    @Override
    protected void onDismissed(int result) {
        if (result != CONFIRMED) {
            return;
        }

        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < optionList.getChildCount(); i++) {
            if (((CheckBox) optionList.getChildAt(i)).isChecked()) {
                indices.add(i);
            }
        }
        String other = otherInput.getText().toString();
        callback.onSelected(indices, other.length() > 0 ? other : null);
    }
}
