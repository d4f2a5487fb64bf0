/*
 * Base for themed popup dialogs. The constructor removes the title bar and sets the popup
 * background, and show() installs the generic layout just before display, so setupLayout runs on
 * every show. setupOkButton, loadHeader and getScrollHolder look up views in that layout, so they
 * only work after setupLayout has run. When the OK button is enabled, OkClickListener sends its
 * stored page references to submitAndDismiss, which loads that page and then closes the dialog.
 * The cancel button only dismisses.
 */
package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Core.PageRouter;
import au.com.welvavan.evie.Models.AppContext;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.PageHost;
import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.thinkbusinessevents.aiec2018.R;

public class BasePopupDialog extends Dialog {

    /**
     * Host handed to PageRouter when OK is pressed; its activity is the one the page loads into.
     */
    protected PageHost model;

    public BasePopupDialog(Context context, PageHost model) {
        super(context);

        this.model = model;

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs in the constructor, before show() adds any content view, which the no-title request
        // above requires.
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.popup_background));
    }

    protected void setupLayout() {

        // set view
        setContentView(R.layout.generic_popup_material);

        // Settings colour 11 tints the cancel button text; the OK button reads the same colour in
        // setupOkButton.
        int iconColor = AppSettings.getInstance(getContext()).getColor(11);

        // cancel button
        Button cancelButton = findViewById(R.id.popup_cancel);
        cancelButton.setBackgroundResource(R.drawable.list_selector);
        cancelButton.setTextColor(iconColor);
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Makes the hidden OK button visible; OkClickListener keeps both references and passes them to
     * submitAndDismiss on click.
     */
    protected void setupOkButton(int sectionReference, int infoReference) {

        int iconColor = AppSettings.getInstance(getContext()).getColor(11);

        Button okButton = findViewById(R.id.popup_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setBackgroundResource(R.drawable.list_selector);
        okButton.setTextColor(iconColor);
        okButton.setOnClickListener(new OkClickListener(this, sectionReference, infoReference));

    }

    protected void loadHeader(String headerImage) {
        // A null or empty image name hides the header view entirely instead of showing the
        // placeholder.
        if(TextUtils.isEmpty(headerImage)) {
            findViewById(R.id.popup_header).setVisibility(View.GONE);
            return;
        }

        ScalableImageView imageView = findViewById(R.id.popup_header);
        AppSettings settings = AppSettings.getInstance(getContext());
        imageView.scale = settings.getHeaderScale();
        // Picasso loads asynchronously from the image base URL plus the name and shows the generic
        // header until the image arrives.
        com.squareup.picasso.Picasso.with(getContext())
                .load(AppContext.imageBaseUrl + headerImage)
                .placeholder(R.drawable.header_generic)
                .into(imageView);
    }

    protected LinearLayout getScrollHolder() {
        return (LinearLayout)findViewById(R.id.popup_scroll_holder);
    }

    protected void submitAndDismiss(int sectionReference, int infoReference) {
        // Loads the target page first, then closes this dialog; 1000 and 0 are passed to
        // PageRouter unchanged.
        PageRouter.loadPage(model.getActivity(), model, sectionReference, infoReference, null, 1000, 0);
        dismiss();
    }

    @Override
    public void show() {
        // setContentView replaces the whole view tree, so each show starts from fresh views.
        setupLayout();
        super.show();
    }
}
