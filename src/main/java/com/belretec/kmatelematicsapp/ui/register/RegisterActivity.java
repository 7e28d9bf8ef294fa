/*
 * Drives a sign-up screen in which four text fields and a terms checkbox gate a Next button.
 * Pressing Next runs validateInputs, which checks every field and either gathers all failures into
 * one alert or sends a JSON registration request through the shared EngineDataManager. The field
 * strings captured during validation are kept in fields, so buildRegistrationJson, the retry
 * dialog and the result callback all reuse the same values. The reply arrives in
 * onNotificationRegistration, which on success marks the stored login row for that email and opens
 * LoginActivity with the credentials, then shows any error dialog. Text watchers keep each field's
 * clear button and the Next button's enabled state in step with the input.
 */
package com.belretec.kmatelematicsapp.ui.register;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityRegistration;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.LoginActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.WRCheckBox;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Acts as its own click, title-bar and registration-result listener, so each callback is
 * dispatched by view id, button type or result value.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,EngineDataManager.OnRegistrationListener, CommonUITitleBar.OnTitleBarButtonClickListener{

    private CommonUITitleBar titleBar;
    private WRButton nextButton;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmField;
    private EditText mobileField;
    private ImageButton deleteEmailButton;
    private ImageButton deletePasswordButton;
    private ImageButton deleteConfirmButton;
    private ImageButton deleteNumberButton;
    private WRCheckBox termsCheckBox;
    private WRTextView termsTextView;

    /**
     * Snapshot of the field text taken at the start of validateInputs; these values, not the live
     * EditText contents, are what buildRegistrationJson sends and what the result callback uses
     * for the database update and the login extras.
     */
    private String email;
    private String password;
    private String confirmPassword;
    private String mobileNumber;

    public final int unsetValue = -1;
    /**
     * Used as a case label in onRequestPermissionsResult, which is allowed because a final field
     * with a constant initializer is a compile-time constant.
     */
    private final int permissionRequestCode = 178;

    /**
     * Starts at NO_ERROR; setError moves it to ERROR_FOUND and onClick puts it back after each
     * validation pass, so validateInputs only reacts to errors from the current press.
     */
    public ValidationError errorState = ValidationError.NO_ERROR;
    /**
     * Appended after each message; validateInputs strips the last one before display by removing
     * exactly two newlines, so it relies on this being two newlines.
     */
    String errorSeparator = "\n\n";
    /**
     * Grows by one message plus errorSeparator per setError call and is cleared after the alert is
     * shown.
     */
    public String errorMessage = "";


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


        // The layout must be set before initViews, since every findViewById there resolves against
        // it.
        setContentView(R.layout.activity_register);
        initViews();
    }

    /**
     * Copies the shown text into a SpannableString, swaps every URLSpan for a URLSpanNoUnderline
     * over the same start and end with the same URL, and sets the copy back; it only affects links
     * already present, so it must run after the HTML text is set.
     */
    private void removeLinkUnderlines(TextView textView){
        Spannable spannable = new SpannableString(textView.getText());

        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }

        textView.setText(spannable);
    }

    /**
     * Looks up the title bar in the inflated layout, so it must run after setContentView, and
     * registers this activity for the title bar's button callbacks.
     */
    private void setupTitleBar(String title){
        titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
        titleBar.setType(514);
        titleBar.setOnTitleBarButtonClickListener(this);
        titleBar.setTitle(title);
    }

    public boolean isValidEmail(String email){

        String regex = "^((?!.*\\-{2})(?!.*\\.{2})(?!.*\\_{2})[a-zA-Z0-9_\\-\\.]*)[^\\.\\-\\_\\`\\~\\'\\\"\\!@#$%&*()^]@([a-zA-Z0-9]+)([a-zA-Z0-9_\\-\\.]*)\\.([a-zA-Z]{2,5})$";
        Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        Boolean isValidFormat = matcher.matches();

        if(email.length() >= 5){
            return isValidFormat;
        }else{
            return false;
        }
    }

    /**
     * Enabled only when all four fields hold at least one character and the terms box is checked;
     * it tests presence only and leaves format rules to validateInputs. Each text watcher and the
     * checkbox listener call it after every change.
     */
    public void updateNextButtonState(){
        if(emailField.getText().toString().length() >  0 && passwordField.getText().toString().length() > 0 &&
                confirmField.getText().toString().length() > 0 && mobileField.getText().toString().length() > 0 &&
                termsCheckBox.isChecked()){
            nextButton.setEnabled(true);
        }else{
            nextButton.setEnabled(false);
        }
    }

    /**
     * ERROR_FOUND marks that at least one check failed and NO_ERROR is the reset state; the other
     * constants each select one message in buildErrorMessage.
     */
    enum ValidationError{
        ERROR_FOUND(-1),
        NO_ERROR(0),
        ERROR_EMAIL_EMPTY(1),
        ERROR_EMAIL_NOT_VALID(2),
        ERROR_PASSWORD_EMPTY(3),
        ERROR_PASSWORDS_NOT_MATCH(4),
        ERROR_MOBILE_EMPTY_FIELD(5),
        ERROR_MOBILE_SHORT(6),
        ERROR_PASSWORD_IS_NOT_VALID(7),
        ERROR_MOBILE_IS_NOT_VALID(8),
        ERROR_TERMS_NOT_AGREED(9),
        ;

        int code;

        ValidationError(int c){
            code = c;
        }
    }


    /**
     * Appends the message for the given error plus the separator to errorMessage and returns the
     * whole accumulated text, not just the new message; ERROR_FOUND and NO_ERROR match no case and
     * leave the text unchanged.
     */
    public String buildErrorMessage(ValidationError errorTitle){
        switch(errorTitle){
            case ERROR_EMAIL_EMPTY:
                errorMessage += getString(R.string.register_email_is_empty) + errorSeparator;
                break;
            case ERROR_EMAIL_NOT_VALID:
                errorMessage += getString(R.string.register_email_not_valid) + errorSeparator;
                break;
            case ERROR_PASSWORD_EMPTY:
                errorMessage += getString(R.string.register_password_s_empty) + errorSeparator;
                break;
            case ERROR_PASSWORDS_NOT_MATCH:
                errorMessage += getString(R.string.register_password_not_match_field) + errorSeparator;
                break;
            case ERROR_MOBILE_EMPTY_FIELD:
                errorMessage += getString(R.string.register_mobile_number_is_too_empty) + errorSeparator;
                break;
            case ERROR_MOBILE_SHORT:
                errorMessage += getString(R.string.register_mobile_number_is_to_short) + errorSeparator;
                break;
            case ERROR_PASSWORD_IS_NOT_VALID:
                errorMessage += getString(R.string.register_password_not_valid) + errorSeparator;
                break;
            case ERROR_MOBILE_IS_NOT_VALID:
                errorMessage += getString(R.string.register_mobile_number_is_not_a_valid_one) + errorSeparator;
                break;
            case ERROR_TERMS_NOT_AGREED:
                errorMessage += getString(R.string.register_terms_not_agreed)+ errorSeparator;
                break;
        }
        return errorMessage;
    }

    /**
     * Each call adds to the message rather than replacing it, so several failures in one pass end
     * up listed together in one alert.
     */
    public void setError(ValidationError errorTitle){
        errorMessage = buildErrorMessage(errorTitle);
        errorState = ValidationError.ERROR_FOUND;
    }

    /**
     * Normalises the number to an eleven-digit form starting with 1, then applies a rule to the
     * three digits after that leading 1. Plus signs are removed, and a ten-digit number not
     * already starting with 1 gets a 1 prepended; for example +2125551234 becomes 12125551234 and
     * passes. A ten-digit number that already starts with 1 stays ten digits and fails the
     * pattern.
     */
    public boolean isValidMobile(String number){

        if(number.contains("+")){
            number = number.replace("+","");
        }

        if(number.length() == 10){
            if(!number.startsWith("1")){
                number = "1" + number;
            }
        }

        // Exactly eleven digits with a leading 1; any spaces, dashes or brackets left in the input
        // make the match fail.
        String regex = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(number);
        Boolean isValidFormat = matcher.matches();
        if(!isValidFormat){
            return false;
        }
        // The digit right after the leading 1, compared with 8 below.
        int prefixNumber = Character.getNumericValue(number.charAt(1));
        Boolean isValidNumber = true;

        // Three identical leading digits after the country code are only allowed for 8xx numbers
        if(number.charAt(1) == number.charAt(2) && number.charAt(2) == number.charAt(3)){
            // For example 18885551234 passes because the repeated digit is 8, while 15555551234 is
            // rejected.
            if(prefixNumber != 8){
                isValidNumber = false;
            }
        }

        return (isValidFormat && isValidNumber);
    }


    /**
     * Checks four groups in turn: email, the password pair, mobile and terms. Within each group
     * only the first failing check is recorded, but every group is checked, so one alert can list
     * up to four problems. With no errors it shows a wait dialog, registers this activity as the
     * registration listener and sends the JSON; the reply arrives later in
     * onNotificationRegistration.
     */
    public void validateInputs(){
        // These snapshots are what buildRegistrationJson reads, so they must be taken before it
        // runs.
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        confirmPassword = confirmField.getText().toString();
        mobileNumber = mobileField.getText().toString();

        // Check first if fields are empty
        if(email.equals("")){
            setError(ValidationError.ERROR_EMAIL_EMPTY);
        }else if(!isValidEmail(email)){
            setError(ValidationError.ERROR_EMAIL_NOT_VALID);
        }

        if(password.equals("") || confirmPassword.equals("")){
            setError(ValidationError.ERROR_PASSWORD_EMPTY);
        }else if(!password.equals(confirmPassword)){
            setError(ValidationError.ERROR_PASSWORDS_NOT_MATCH);
        }else if((password.length() < 8) || (password.equals(password.toLowerCase())) || (password.equals(password.toUpperCase()))){
                setError(ValidationError.ERROR_PASSWORD_IS_NOT_VALID);
        }

        if(mobileNumber.equals("")){
            setError(ValidationError.ERROR_MOBILE_EMPTY_FIELD);
        }else if(mobileNumber.length() <= 4 && !mobileNumber.equals("")){
            setError(ValidationError.ERROR_MOBILE_SHORT);
        }else if (!isValidMobile(mobileNumber)){
            setError(ValidationError.ERROR_MOBILE_IS_NOT_VALID);
        }

        if(!termsCheckBox.isChecked()){
            setError(ValidationError.ERROR_TERMS_NOT_AGREED);
        }

        if(errorState != ValidationError.NO_ERROR) {
            AppLog.logDetail("<>"+errorMessage);
            // Strip the trailing separator
            errorMessage = new StringBuilder(errorMessage).reverse().toString();
            errorMessage = errorMessage.replaceFirst("\n", "").replaceFirst("\n", "");
            errorMessage = new StringBuilder(errorMessage).reverse().toString();
            AppLog.logDetail("<>"+errorMessage);

            showAlertDialog(R.drawable.popup_icon_exclamation, errorMessage, -1, R.string.txt_ok, -1, null);
            // Cleared so the next press starts a fresh list; errorState is reset separately by
            // onClick.
            errorMessage = "";
        }else {
            showWaitDialog(0);
            // The listener is set before the request is sent, so the reply is routed to
            // onNotificationRegistration.
            EngineDataManager.getInstance().setRegistrationListener(this);
            EngineDataManager.getInstance().requestRegistration(buildRegistrationJson());
        }
    }


    /**
     * Looks up and wires every view; each field setup helper runs after its EditText is assigned,
     * because it attaches listeners to that field.
     */
    public void initViews(){

        setupTitleBar(getString(R.string.register_title));

        nextButton = (WRButton)findViewById(R.id.register_button_next);
        nextButton.setOnClickListener(this);

        emailField = (EditText)findViewById(R.id.email_address_edittext);
        setupEmailField();

        passwordField =  (EditText)findViewById(R.id.password_edit_text);
        passwordField.setTypeface(Typeface.DEFAULT);
        setupPasswordField();
        confirmField = (EditText)findViewById(R.id.confirm_edit_text);
        confirmField.setTypeface(Typeface.DEFAULT);
        setupConfirmField();
        mobileField = (EditText)findViewById(R.id.mobile_number_edit_text);
        setupMobileField();
        deleteEmailButton = (ImageButton)findViewById(R.id.delete_email_text);
        deleteEmailButton.setOnClickListener(this);
        deletePasswordButton = (ImageButton)findViewById(R.id.delete_password_text);
        deletePasswordButton.setOnClickListener(this);
        deleteConfirmButton = (ImageButton)findViewById(R.id.delete_confirm_text);
        deleteConfirmButton.setOnClickListener(this);
        deleteNumberButton = (ImageButton)findViewById(R.id.delete_number_text);
        deleteNumberButton.setOnClickListener(this);

        termsTextView = (WRTextView)findViewById(R.id.terms_condition_tv);
        termsCheckBox = (WRCheckBox)findViewById(R.id.terms_agreement_check_box);

        // Until the first field or checkbox change, the button state follows only the checkbox;
        // after that, updateNextButtonState also requires all four fields.
        nextButton.setEnabled(termsCheckBox.isChecked());
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView, @SuppressWarnings("unused") boolean isChecked) {
                updateNextButtonState();
            }
        });

        // HTML with two links whose bold and font tags colour the link text; removeLinkUnderlines
        // then strips the underlines from the link spans this produces.
        termsTextView.setText(Html.fromHtml("I have read and agree to the " +
                "<b><font color=#b91f25> <a href=\"https://www.telematics-portal.example/legal/terms-of-service.shtml\"> Telematics Portal Term of Service</font></b></a>" +
                " " +
                " " +
                "and consent to " +
                "<b> <a href=\"https://www.telematics-portal.example/legal/privacy-policy.shtml\"> <font color=#b91f25>Telematics Portal Privacy Policy</font></b></a>"));

        // Must come after setText, because it rewrites the spans of the text currently shown.
        removeLinkUnderlines(termsTextView);
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance()); //automatically it open in browser since it is a webpage url
        // Link spans draw with this colour, which matches the one in the font tags.
        termsTextView.setLinkTextColor(Color.parseColor("#b91f25"));
    }

    /**
     * Compares the locale string of the current input method subtype with the argument; returns
     * false when there is no input method manager or no current subtype.
     */
    public boolean isKeyboardLocale(String locale) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = imm != null ? imm.getCurrentInputMethodSubtype() : null;
        return ims != null && ims.getLocale().equals(locale);
    }


    /**
     * Shows the clear button only while the field has focus and is not empty; on each edit it
     * hides or shows the button and refreshes the Next button.
     */
    public void setupEmailField(){

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.delete_email_text).setVisibility((hasFocus && emailField.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // count is the number of characters just inserted, so any edit that only deletes hides
            // the clear button, even when text remains.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count == 0){
                    deleteEmailButton.setVisibility(View.INVISIBLE);
                }else{
                    // When the keyboard locale is "fa", the text is wiped and an alert asks for
                    // Latin characters; setText("") re-enters this watcher with count 0, which
                    // hides the clear button and disables Next.
                    if(isKeyboardLocale("fa")) {
                        showAlertDialog(R.drawable.popup_icon_exclamation, "Please use Latin characters for input.", R.string.txt_ok, -1, -1, null);
                        emailField.setText("");
                    }else {
                        deleteEmailButton.setVisibility(View.VISIBLE);
                    }
                }
                updateNextButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same focus and watcher behaviour as the email field, including the keyboard locale check.
     */
    public void setupPasswordField(){
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.delete_password_text).setVisibility((hasFocus && passwordField.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(count == 0){
                    deletePasswordButton.setVisibility(View.INVISIBLE);
                }else{
                    if(isKeyboardLocale("fa")) {
                        showAlertDialog(R.drawable.popup_icon_exclamation, "Please use Latin characters for input.", R.string.txt_ok, -1, -1, null);
                        passwordField.setText("");
                    }else {
                        deletePasswordButton.setVisibility(View.VISIBLE);
                    }
                }
                updateNextButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same focus and watcher behaviour as the email field, including the keyboard locale check,
     * applied to the confirmation field.
     */
    public void setupConfirmField(){

        confirmField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.delete_confirm_text).setVisibility((hasFocus && confirmField.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        confirmField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count == 0){
                    deleteConfirmButton.setVisibility(View.INVISIBLE);
                }else{
                    if(isKeyboardLocale("fa")) {
                        showAlertDialog(R.drawable.popup_icon_exclamation, "Please use Latin characters for input.", R.string.txt_ok, -1, -1, null);
                        confirmField.setText("");
                    }else {

                        deleteConfirmButton.setVisibility(View.VISIBLE);
                    }
                }
                updateNextButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same clear-button handling as the other fields but without the keyboard locale check, plus
     * an editor action that submits the form.
     */
    public void setupMobileField(){

        mobileField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.delete_number_text).setVisibility((hasFocus && mobileField.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mobileField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count == 0){
                    deleteNumberButton.setVisibility(View.INVISIBLE);
                }else{
                    deleteNumberButton.setVisibility(View.VISIBLE);
                }
                updateNextButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mobileField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(nextButton.isEnabled()) {
                    // && binds tighter than ||, so this fires on an Enter key event or on the Done
                    // action, and in both cases only while Next is enabled.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                        nextButton.performClick();
                    }
                }
                // Returning false leaves the event unconsumed, so the input method's own handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Builds the request body from the snapshot fields, so it only reflects the form after
     * validateInputs has filled them; if getJson throws, the stack trace is printed and null is
     * returned.
     */
    public String buildRegistrationJson(){

        EntityRegistration entityRegistration = new EntityRegistration();

        entityRegistration.setEmail(email);
        entityRegistration.setPassword(password);
        entityRegistration.setPhone(mobileNumber);
        entityRegistration.setSource();
        entityRegistration.setVin();

        String json = null;

        try {
            json = entityRegistration.getJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.register_button_next:
                validateInputs();
                // Reset after every pass, whether or not an alert was shown, so the next
                // validation starts from NO_ERROR.
                errorState = ValidationError.NO_ERROR;
                break;
            case R.id.delete_email_text:
                emailField.setText("");
                break;
            case R.id.delete_password_text:
                passwordField.setText("");
                break;
            case R.id.delete_confirm_text:
                confirmField.setText("");
                break;
            case R.id.delete_number_text:
                mobileField.setText("");
                break;
        }
    }

    /**
     * Both handled button types close the screen; any other type is ignored.
     */
    @Override
    public void onTitleBarButtonClick(int type) {
        switch (type){
            case 2:
                finish();
                break;
            case 512:
                finish();
                break;
        }
    }


    /**
     * Called with the outcome of requestRegistration. A non-null errorCode other than success
     * shows either the server's text or, when that text is empty, a network-error dialog; a null
     * or success errorCode instead picks a message from the result value.
     */
    @Override
    public void onNotificationRegistration(ResultType resultType, String errorCode) {
        AppLog.logDetail("SearchLocationActivity::onNotificationPlaceSearch : resultType : " + resultType.getValue());

        // The wait dialog shown before the request or before a retry is closed first, whatever the
        // outcome.
        this.hideWaitDialog();

        // Result 0 sets policy_ver to 1 on the login_info row of this email, then opens
        // LoginActivity with the new credentials. The error handling below runs whether or not
        // this block ran.
        if(resultType.getValue() == ResultType.NoError) {

            ContentValues registrationInfo = new ContentValues();
            registrationInfo.put("policy_ver", 1);
            String where = "email=?";
            // Filters on the email column using the snapshot email from the submitted form.
            this.getContentResolver().update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"), registrationInfo, where, new String[]{String.valueOf(email)});
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login_id", email);
            intent.putExtra("password", password);
            startActivity(intent);
        }

        if(errorCode != null && !errorCode.equals("success")){
            if(errorCode.length() > 0){
                showAlertDialog(R.drawable.popup_icon_exclamation, errorCode, R.string.txt_ok,-1, -1, null);
            }
            else {
                // An empty errorCode falls back to the engine's network error classification:
                // nonzero gives a single-button API error dialog, zero gives a network error
                // dialog with retry and cancel.
                int errorCodeInt = EngineDataManager.getInstance().getNetworkErrorType(resultType.getValue());

                    PopupDialog dialog = new PopupDialog(this);
                    dialog.setIcon(R.drawable.popup_icon_exclamation);

                    dialog.setTitleText((errorCodeInt != 0)? getResources().getString(R.string.title_uvo_link) :getResources().getString(R.string.error_internal_network_title));
                    dialog.setMessage((errorCodeInt != 0) ?getResources().getString(R.string.api_error_message) : getResources().getString(R.string.error_internal_network_msg));
                    if (errorCodeInt != 0){
                        dialog.setNeutralButton(R.string.txt_ok, null);
                    }
                    else {
                        dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                showWaitDialog(0);
                                // Retry rebuilds the JSON from the same snapshot fields; the
                                // listener set in validateInputs is still in place, so the retry's
                                // result comes back to this method.
                                EngineDataManager.getInstance().requestRegistration(buildRegistrationJson());
                            }
                        });
                        dialog.setCancelButton(R.string.text_cancel_button, null);
                    }
                    dialog.show();
                }
        }
        else{
            // Reached when errorCode is null or exactly success; result values not listed show
            // nothing here.
            switch(resultType.getValue()){
                case ResultType.ErrorHostNotFound:
                case ResultType.ErrorNetworkNotAvailable:
                case ResultType.ErrorHTTPUnauthorize:
                case ResultType.ErrorHTTPRequestTimeout:
                    showAlertDialog(R.drawable.popup_icon_exclamation,getString(R.string.error_external_network_msg), R.string.txt_ok, -1, -1, null);
                    break;

                case ResultType.GeneralApiError:
                    showAlertDialog(R.drawable.popup_icon_exclamation,getString(R.string.mail_already_exists), R.string.txt_ok, -1, -1, null);
                    break;

                case ResultType.Successful:
                    showAlertDialog(R.drawable.popup_icon_exclamation,getString(R.string.registered_email), R.string.txt_ok, -1, -1, null);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the code held in permissionRequestCode is handled; other request codes fall through
        // the switch.
        switch (requestCode) {
            case permissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On a granted request the device's line number fills the mobile field, and
                    // setText also runs the mobile text watcher, which updates the clear button
                    // and the Next button.
                    TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
                    String mPhoneNumber = tMgr.getLine1Number();
                    mobileField.setText(mPhoneNumber);
                }
                return;
            }
        }
    }

    /**
     * Keeps the URL and click behaviour of URLSpan but turns underlining off after the parent has
     * set its draw state.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Must follow the super call, which sets the link colour and turns the underline on.
            ds.setUnderlineText(false);
        }
    }

}
