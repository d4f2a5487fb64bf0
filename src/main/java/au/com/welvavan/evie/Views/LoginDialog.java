/*
 * A single dialog that runs several prompt flows, chosen by the mode given at construction:
 * matching an event access code, checking a page password, and collecting an email address to send
 * notes or a report. setupViews builds the layout and the first message once, from the
 * constructor, and may rewrite mode. After that, onClick decides what OK and cancel do from the
 * state field. Network requests go through the callback classes, which call back into
 * showConfirmation, showEmailResult, showRetry or showFailure to swap the visible views and
 * message. A listener, when set, receives confirmations and can veto cancels.
 */
package au.com.welvavan.evie.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppContext;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.LanguageSettings;
import au.com.welvavan.evie.Models.Logger;
import au.com.welvavan.evie.Models.NotesRequest;
import au.com.welvavan.evie.Models.ProfileStore;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;
import au.com.thinkbusinessevents.aiec2018.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* This Dialog will handle all the showing and processing of the user message prompts/messages thru the use of the mode parameter given in the constructor */

public class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds one of the public constants below. setupViews turns the request modes into EMAIL_NOTES
     * or EMAIL_REPORT, and the cancel path in POPUP_ERROR changes it to EMAIL_RETRY.
     */
    private int mode;
    /**
     * In EMAIL_REPORT mode this must be a JSONObject; the email is put into it and the object is
     * posted as the request body.
     */
    public Object payload;
    private DialogActionListener listener;

    /**
     * Holds one of the POPUP_ constants and selects the button behaviour in onClick.
     */
    private int state;

    private TextView headerView;
    private TextView subheaderView;
    private TextView detailsView;
    private EditText codeInput;
    private ProgressBar loadingBar;

    private Button okButton;
    private Button cancelButton;

    private TextView forgotPasswordView;

    private ContentItem contentItem;

    /**
     * Passed to onConfirm as its boolean argument; only false is ever assigned here.
     */
    private boolean flag;

    /**
     * Cleared when a password prompt has no content item, which makes show() log instead of
     * displaying.
     */
    private boolean canShow;

    /**
     * In LOGIN_PASSWORD mode this constructor leaves contentItem null, so the dialog will not
     * show; use the other constructor for that mode.
     */
    public LoginDialog(Context context, int actionType){
        super(context);
        state = POPUP_FORM;
        canShow = true;
        flag = false;
        mode = actionType;

        // setupViews reads mode and contentItem, so they must be assigned before it runs.
        setupViews();
    }

    public LoginDialog(Context context, int actionType, ContentItem item){
        super(context);
        state = POPUP_FORM;
        canShow = true;
        flag = false;
        mode = actionType;
        contentItem = item;

        setupViews();
    }

    /**
     * Hides the input and cancel so that OK is the only action; in POPUP_CONFIRMATION, OK goes to
     * the listener or closes the dialog.
     */
    void showConfirmation(String header, String subheader){

        state = POPUP_CONFIRMATION;

        codeInput.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);

        // Passing true puts the text in the details view and hides the subheader, overriding the
        // visibility set just above.
        setMessage(header, subheader, true);
    }

    /**
     * On success, moves to POPUP_EMAIL_CONFIRMATION, where OK simply closes the dialog. On
     * failure, the input and cancel return and the state is left as it was, so the address can be
     * entered again.
     */
    void showEmailResult(boolean success) {
        loadingBar.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);

        AppSettings settings = AppSettings.getInstance(getContext());

        setMessage(settings.getString(4001), settings.getString(success ? 4003 : 4004), false);

        if (success) {
            state = POPUP_EMAIL_CONFIRMATION;
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            codeInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the notes request, adds any stored profile ids as a profiles array, and posts it;
     * NotesEmailCallback handles the reply.
     */
    private void sendNotesEmail(String email) {
        showLoading();

        JSONObject body = NotesRequest.create(getContext(), email);

        // attach the stored profiles, if any
        try {
            ArrayList<String> profiles = ProfileStore.getProfileIds(getContext());
            // Profiles are added only when the list is non-empty. Any exception here is swallowed,
            // so the request still goes out without them.
            if (profiles != null && profiles.size() > 0) {
                JSONArray profileArray = new JSONArray();
                for (String profile : profiles) {
                    profileArray.put(profile);
                }
                body.put("profiles", profileArray);
            }
        } catch (Exception e) {
        }

        // A null request body skips the network call and shows the failure view.
        if (body != null) {
            new NotesEmailCallback(this, AppContext.notesEmailUrl()).execute(body);
        } else {
            showFailure();
        }
    }

    private void sendReportEmail(String email, Object payload) {
        showLoading();

        // A null or non-JSON payload fails straight away, without a request.
        if (!(payload instanceof JSONObject)) {
            showFailure();
            return;
        }

        try {
            ((JSONObject)payload).put("email", email);
        } catch (JSONException e) {
            showFailure();
            return;
        }

        // put changed the caller's payload object in place, so the email stays in it after the
        // call.
        new ReportEmailCallback(this, AppContext.reportEmailUrl()).execute((JSONObject)payload);
    }

    /**
     * Checks the address and then asks the server to email a code; EmailCodeCallback reports back
     * through showEmailResult or showRetry. An invalid address only shakes the field and leaves
     * the view as it is.
     */
    private void submitEmail() {
        String email = codeInput.getText().toString();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            codeInput.startAnimation(shake);
            return;
        }

        showLoading();

        try {
            // If the email cannot be put into the body, the failure message is shown and no
            // request is sent.
            JSONObject requestBody = AppSettings.createRequestBody(getContext());
            requestBody.put("email", email);

            new EmailCodeCallback(this, AppContext.emailCodeUrl())
                    .execute(requestBody);
        } catch (JSONException e) {
            showEmailResult(false);
        }

    }

    /**
     * Restores the input form with an error text that depends on the mode. For the access-code
     * case, the text comes from settings, with a built-in fallback when that string is empty.
     */
    private void showInvalidCodeError(){
        loadingBar.setVisibility(View.INVISIBLE);
        codeInput.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);

        AppSettings settings = AppSettings.getInstance(getContext());

        String header;
        String body;
        if(mode == EMAIL_NOTES || mode == EMAIL_REPORT) {
            header = settings.getString(33);
            body = "Please enter a valid email address";
        } else if (mode == LOGIN_PASSWORD) {
            header = settings.getString(33);
            body = "Invalid password. Please try again.";
        } else {
            body = settings.getString(53);
            if(TextUtils.isEmpty(body)) {
                body = "Unable to match your access code";
            }
            header = settings.getString(33);
        }
        setMessage(header, body, false);
    }

    /**
     * Hides every control except the spinner, so nothing can be submitted again while a request is
     * pending.
     */
    private void showLoading() {

        /* show the loading spinner */
        AppSettings settings = AppSettings.getInstance(getContext());
        setMessage(settings.getString(8), "", false);

        loadingBar.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        subheaderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles OK in POPUP_FORM. Empty input shows the error at once; otherwise mode picks
     * access-code matching, email sending or password checking.
     */
    private void submitCode() {

        // dismiss soft keyboard
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard before any result view replaces the input.
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);

        String inputValue = codeInput.getText().toString();

        /* leave if the user entered an empty string */
        if(inputValue.length() == 0){
            showInvalidCodeError();
            return;
        }

        forgotPasswordView.setVisibility(View.GONE);

        switch (mode) {
            case LoginDialog.LOGIN_ACCESS_CODE:
            {
                // match the input against the event's access code
                String accessCode = AppSettings.getInstance(getContext()).getValue(1,1,3);

                // Compares ignoring case; for example, input "Abc1" matches a stored "aBC1". On a
                // match, language settings are reset before the confirmation, whose OK then goes
                // to the listener.
                if (inputValue.toLowerCase().equals(accessCode.toLowerCase())) {
                    LanguageSettings.reset(getContext());
                    AppSettings settings = AppSettings.getInstance(getContext());
                    showConfirmation(settings.getString(31), settings.getString(32));
                } else {
                    showInvalidCodeError();
                }

            }
            break;
            case LoginDialog.EMAIL_NOTES:
            case LoginDialog.EMAIL_REPORT:
            {
                // Same address check as submitEmail; a bad address only shakes the field and keeps
                // the form.
                if (!Patterns.EMAIL_ADDRESS.matcher(inputValue).matches()) {
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    codeInput.startAnimation(shake);
                    return;
                }

                if (mode == LoginDialog.EMAIL_NOTES) {
                    sendNotesEmail(inputValue);
                } else {
                    sendReportEmail(inputValue, payload);
                }
            }
            break;
            case LoginDialog.LOGIN_PASSWORD:
            {
                AppSettings settings = AppSettings.getInstance(getContext());

                boolean valid = true;
                String configuredPassword = settings.getItemValue(contentItem, 2);
                // An item value 3 equal to "1" makes the comparison case sensitive; any other
                // value, such as "0", compares ignoring case.
                boolean passwordIsCaseSensitive = settings.getItemValue(contentItem, 3).equals("1");
                if (passwordIsCaseSensitive) {
                    if (!configuredPassword.equals(inputValue)) {
                        valid = false;
                    }
                } else {
                    if (!configuredPassword.equalsIgnoreCase(inputValue)) {
                        valid = false;
                    }
                }

                // A correct password confirms at once, with no confirmation view, and without a
                // listener the dialog simply closes. A wrong one shakes the field and leaves the
                // state unchanged.
                if (valid) {
                    if (listener != null) {
                        listener.onConfirm(this, mode, flag);
                    } else {
                        dismiss();
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    codeInput.startAnimation(shake);
                }
            }
            break;
        }
    }

    /**
     * Shown when a request got no usable reply. In EMAIL_RETRY mode only OK remains, and
     * POPUP_RETRY makes it close the dialog. In every other mode the input and cancel return and
     * the state is kept, so the user can try again.
     */
    final void showRetry(){

        /* show a message to the user that would contain a retry button */
        loadingBar.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.VISIBLE);
        subheaderView.setVisibility(View.VISIBLE);

        AppSettings settings = AppSettings.getInstance(getContext());
        setMessage(settings.getString(33), settings.getString(54), false);

        if(mode == EMAIL_RETRY){
            state = POPUP_RETRY;
            codeInput.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            okButton.setText(AppSettings.getInstance(getContext()).getString(34));
        }
        else{
            codeInput.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final failure view: only OK remains, and POPUP_RETRY makes it close the dialog. The message
     * depends only on whether mode is EMAIL_REPORT.
     */
    final void showFailure(){
        loadingBar.setVisibility(View.INVISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(AppSettings.getInstance(getContext()).getString(34));
        subheaderView.setVisibility(View.VISIBLE);

        AppSettings settings = AppSettings.getInstance(getContext());
        state = POPUP_RETRY;
        setMessage(settings.getString(33), mode == EMAIL_REPORT ? "Unable to export report." : "Unable to export notes.", false);
    }

    /* mode can be one of the constants mentioned below */
    public static final int LOGIN_ACCESS_CODE = 1;
    /**
     * This request mode and the value 6 are used only by setupViews, which replaces them with
     * EMAIL_NOTES and EMAIL_REPORT. Listeners and onBackPressed therefore see the replaced mode.
     */
    public static final int EMAIL_NOTES_REQUEST = 2;
    public static final int LOGIN_PASSWORD = 5;
    public static final int EMAIL_NOTES = 3;
    public static final int EMAIL_RETRY = 4;
    public static final int EMAIL_REPORT = 7;

    /**
     * The state values only need to be distinct, because onClick compares them in switches.
     */
    private static final int POPUP_FORM = 0;
    private static final int POPUP_INPUT = 1;
    private static final int POPUP_CONFIRMATION = 2;
    private static final int POPUP_RETRY = 3;

    private static final int POPUP_ERROR = 4;
    private static final int POPUP_EMAIL_CONFIRMATION = 6;
    private static final int POPUP_FORGOT_PASSWORD = 5;

    /**
     * Ends in the failure view with state POPUP_RETRY, because showFailure runs last and sets its
     * own views and state.
     */
    private void showErrorState(){

        showLoading();

        /* show a popup with an error */
        state = POPUP_INPUT;

        showFailure();
    }

    /**
     * Runs from the constructor, before any other method, because they all use the views it looks
     * up here.
     */
    public void setupViews(){

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* set the main content view from an xml source */
        setContentView(R.layout.delegate_login_material);
        // The no-title request above comes before setContentView, as Android requires.
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.popup_background));

        int iconColor = AppSettings.getInstance(getContext()).getColor(11);

        /* initialize the views from the xml source */
        forgotPasswordView = findViewById(R.id.login_forgot_password);

        headerView = findViewById(R.id.login_header);
        headerView.setTextColor(iconColor);
        subheaderView = findViewById(R.id.login_subheader);
        detailsView = findViewById(R.id.login_details);

        codeInput = findViewById(R.id.login_code);
        // Tints the input's background with the settings colour.
        codeInput.getBackground().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        loadingBar = findViewById(R.id.login_loading);

        AppSettings settings = AppSettings.getInstance(getContext());

        /* set the text and initial state for buttons */
        okButton = findViewById(R.id.login_ok);
        okButton.setTextColor(iconColor);
        okButton.setText(settings.getString(34));

        cancelButton = findViewById(R.id.login_cancel);
        cancelButton.setTextColor(iconColor);
        cancelButton.setText(settings.getString(40));

        /* set the click listeners for the inputs/buttons */
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        forgotPasswordView.setVisibility(View.GONE);

        String header, details;

        // The notes and report requests (mode 6 maps to EMAIL_REPORT) open straight into the email
        // form, pre-filled with the email saved in the event's language settings. Mode becomes the
        // matching send mode so that submitCode routes the address correctly.
        if(mode == EMAIL_NOTES_REQUEST || mode == 6){

            /* switch to the matching email mode */
            mode = (mode == EMAIL_NOTES_REQUEST) ? EMAIL_NOTES : EMAIL_REPORT;

            okButton.setText(settings.getString(34));
            cancelButton.setText(settings.getString(40));

            setMessage(settings.getString(57), "Please enter a valid email address", false);
            codeInput.setVisibility(View.VISIBLE);

            /* pull out the auto collect email */
            LanguageSettings languageSettings = new LanguageSettings();
            languageSettings.load(getContext(), settings.eventCode);
            codeInput.setText(languageSettings.email);

            state = POPUP_FORM;

        } else if(mode == LOGIN_PASSWORD) {
            // A password prompt needs its content item for the message, the password and the case
            // flag; without one the dialog refuses to show.
            if (contentItem == null) {
                canShow = false;
            } else {
                details = settings.getItemValue(contentItem, 4);
                // The header is taken from the parent item, and both texts fall back to fixed
                // English strings when empty.
                header = settings.getItemValue(EventRepository.getParent(getContext(), contentItem), 1);
                if (TextUtils.isEmpty(details)) {
                    details = "Please enter the password to access this page";
                }
                if (TextUtils.isEmpty(header)) {
                    header = "Password Required";
                }
                setMessage(header, details, false);
            }
        } else {

            // Access-code form: a settings string, then a settings value on a second line.
            header = settings.getString(30) + "\n" + settings.getValue(2, 1, 1);
            details = settings.getString(55);
            if (TextUtils.isEmpty(details)) {
                details = "Please enter your access code";
            }

            /* show the details if required */
            setMessage(header, details, false);
        }
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * When details is true, the text goes to the details view and the subheader is hidden;
     * otherwise the reverse. The header is replaced either way.
     */
    public void setMessage(String header, String subheader, boolean details){

        /* set the header */
        headerView.setText(header);

        /* are the details to be displayed instead of the subheader */
        if(details){

            /* make the details view visible and hide the subheader view */
            detailsView.setVisibility(View.VISIBLE);
            subheaderView.setVisibility(View.INVISIBLE);

            detailsView.setText(subheader);
        }
        else{

            /* hide the details and show the subhead */
            detailsView.setVisibility(View.INVISIBLE);
            subheaderView.setVisibility(View.VISIBLE);

            subheaderView.setText(subheader);
        }
    }

    /**
     * Back notifies the listener and then always closes; unlike the cancel button, it ignores the
     * onCancel result.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel(this, mode);
        }
        super.onBackPressed();
    }

    /* handle all the click on the view */
    @Override
    public void onClick(View v) {
        // OK by state: the form submits, the forgot-password form requests a code, a confirmation
        // goes to the listener or closes, retry and email confirmation close, and any other state
        // does nothing.
        if(v == okButton){

            switch (state) {

                case POPUP_FORM: {
                    submitCode();
                } return;

                case POPUP_FORGOT_PASSWORD: {
                    submitEmail();
                } return;

                // Switches to the notes email form, resets the button texts and pre-fills the
                // saved email, then returns to POPUP_FORM.
                case POPUP_ERROR: {

                    /* show the email input form */
                    mode = EMAIL_NOTES;
                    AppSettings settings = AppSettings.getInstance(getContext());
                    okButton.setText(settings.getString(34));
                    cancelButton.setText(settings.getString(40));

                    setMessage(settings.getString(57), "Please enter a valid email address", false);
                    codeInput.setVisibility(View.VISIBLE);

                    LanguageSettings languageSettings = new LanguageSettings();
                    languageSettings.load(getContext(), settings.eventCode);
                    codeInput.setText(languageSettings.email);

                    state = POPUP_FORM;

                } return;

                // With a listener, the listener decides whether to close; without one, the break
                // falls through to dismiss.
                case POPUP_CONFIRMATION: {

                    if (listener != null) {
                        listener.onConfirm(this, mode, flag);
                        return;
                    }

                } break;

                // EXIT
                case POPUP_RETRY:
                case POPUP_EMAIL_CONFIRMATION:
                    break;

                default:
                    return;
            }

            /* dismiss the popup */
            dismiss();
        }
        /* pressed the cancel button */
        else if(v == cancelButton){

            // Cancel by state: in the form states the listener can veto by returning true,
            // otherwise the dialog closes. A confirmation is confirmed rather than cancelled, and
            // every other state ignores the press.
            switch (state) {

                case POPUP_ERROR: {

                    // Mode is set before showErrorState, so showFailure shows the notes message.
                    mode = EMAIL_RETRY;
                    showErrorState();

                } return;

                case POPUP_CONFIRMATION: {

                    if (listener != null) {
                        listener.onConfirm(this, mode, flag);
                    }

                } return;

                case POPUP_FORM:
                case POPUP_FORGOT_PASSWORD: {

                    if (listener != null) {
                        if (listener.onCancel(this, mode)) {
                            return;
                        }
                    }

                } break;

                default:
                    return;
            }

            /* dismiss the popup */
            dismiss();
        }
        else if(v == forgotPasswordView) {
            // Switches the prompt to the forgot-password form, whose OK then requests a code
            // through submitEmail; the input text is left as it was.
            forgotPasswordView.setVisibility(View.GONE);

            state = POPUP_FORGOT_PASSWORD;

            AppSettings settings = AppSettings.getInstance(getContext());
            String header = settings.getString(4001);
            String subHeader = settings.getString(4002);
            headerView.setText(header);
            subheaderView.setText(subHeader);
        }

    }

    @Override
    public void show() {
        // A dialog that failed setup only logs instead of showing.
        if (canShow) {
            super.show();
        } else {
            Logger.log("Invalid Popup");
        }
    }
}
