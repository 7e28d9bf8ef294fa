/*
 * Lets a user ask for a password-reset email. The entered address is checked locally, wrapped in
 * an EntityForgotPwRequest, and its JSON is passed to the EngineDataManager singleton. The reply
 * comes back through onNotificationForgotPswRequest, because the activity registers itself as the
 * forgot-password listener just before each first request. The send button is enabled only while
 * the field holds text, and the keyboard Done action follows the same path as tapping it. A
 * successful reply shows a dialog whose dismissal finishes the activity; failures show alerts, and
 * a network-type failure offers a retry with the current field text.
 */
package com.belretec.kmatelematicsapp.ui.forgotPassword;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityForgotPwRequest;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ForgotPasswordActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener, EngineDataManager.OnForgotPasswordlistener, CommonUITitleBar.OnTitleBarButtonClickListener {

	private ImageButton deleteButton;

	private EditText emailEditText;
	private WRButton sendButton;
	private CommonUITitleBar titleBar;

	/**
	 * Looks up the shared title bar in the layout, applies type 514 and routes its button presses
	 * to onTitleBarButtonClick.
	 */
	private void setTitleBar(String title) {
		titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		titleBar.setType(514);
		titleBar.setOnTitleBarButtonClickListener(this);
		titleBar.setTitle(title);
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout; onCreate relies
	 * on emailEditText and sendButton being set here before it attaches its listeners.
	 */
	public void initViews() {
		setTitleBar(getString(R.string.forgot_activity_title));
		emailEditText = (EditText) findViewById(R.id.email_address_edittext);
		emailEditText.setOnClickListener(this);
		deleteButton = (ImageButton) findViewById(R.id.delete_text);
		deleteButton.setOnClickListener(this);

		sendButton = (WRButton) findViewById(R.id.forgot_send_email);
		sendButton.setOnClickListener(this);
	}

	/**
	 * An invalid address only shows an alert and sends nothing. Otherwise the listener is
	 * registered before the request goes out, and the wait dialog follows; if getJson throws, the
	 * listener is already set but no request is sent and no wait dialog appears.
	 */
	public void requestPasswordReset(boolean isValid, String email) {
		if (isValid == false) {
			showAlertDialog(R.drawable.popup_icon_exclamation, getString(R.string.invalid_forgot_email_adress), R.string.txt_ok, -1, -1, null);
			return;
		} 

		EntityForgotPwRequest forgotPwRequest = new EntityForgotPwRequest();
		forgotPwRequest.setmUserEmail(email);

		try {
			EngineDataManager.getInstance().setForgotPasswordListener(this);
			EngineDataManager.getInstance().requestPasswordReset(forgotPwRequest.getJson().toString());
			showWaitDialog(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isValidEmail(String emailText) {
		final String REGX_EMAIL = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"; 
		final Pattern patternEmail = Pattern.compile(REGX_EMAIL, Pattern.CASE_INSENSITIVE); 
		Matcher m = patternEmail.matcher(emailText);
		boolean isMatched =  m.matches();
		if(emailText.length()>=5){
			return isMatched;
		}else{
			return false;
		}
		
		
	}

	@Override
	public void onTitleBarButtonClick(int buttonId) {
		// Both button ids 2 and 512 close the screen.
		switch (buttonId) {
		case 2:
			finish();
			break;
		case 512:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_send_email:
			// Validity is computed here and passed along so requestPasswordReset can choose
			// between the alert and the network call.
			String emailText = emailEditText.getText().toString();
			boolean isValidEmail = isValidEmail(emailText);
			requestPasswordReset(isValidEmail, emailText);
			break;
		case R.id.delete_text:
			// Clearing the text fires the text watcher, which hides the clear button and disables
			// send.
			emailEditText.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initViews();

		emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean handled = false;
				// Done submits only while the send button is enabled, that is while the field is
				// non-empty; otherwise false is returned so the keyboard handles the action
				// itself.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (sendButton.isEnabled() == true) {
						String emailText = emailEditText.getText().toString();
						boolean isValidEmail = isValidEmail(emailText);
						requestPasswordReset(isValidEmail, emailText);
						handled = true;
					}
				}
				return handled;
			}
		});

		emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button shows only while the field is focused and non-empty.
				int visibility = (hasFocus == true && emailEditText.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE;
				findViewById(R.id.delete_text).setVisibility(visibility);
			}
		});

		emailEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters inserted by this change, so a pure deletion
				// hides the clear button; the send button instead follows the full field length.
				if (count == 0)
					deleteButton.setVisibility(View.INVISIBLE);
				else
					deleteButton.setVisibility(View.VISIBLE);

				AppLog.logDetail("onTextChanged l=" + emailEditText.getText().length());
				sendButton.setEnabled(emailEditText.getText().length() == 0 ? false : true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the success dialog passes this activity as its dismiss listener, so dismissing it
		// leaves the screen; the isFinishing check avoids a second finish.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void onNotificationForgotPswRequest(ResultType resultCode, String resultData) {
		hideWaitDialog();

		// A non-null reply other than "success" is an error: non-empty text is shown as is, while
		// an empty string falls through to the network-error dialog. A null reply or "success"
		// skips to the result-code switch.
		if (resultData != null && resultData.equals("success") == false) {
			if (resultData != null && resultData.length() > 0) {
				showAlertDialog(R.drawable.popup_icon_exclamation, resultData, R.string.txt_ok, -1, -1, null);
				return;
			}

			int errorCode = EngineDataManager.getInstance().getNetworkErrorType(resultCode.getValue());

			final PopupDialog alert = new PopupDialog(ForgotPasswordActivity.this);
			alert.setIcon(R.drawable.popup_icon_exclamation);
			// Error code 0 from getNetworkErrorType selects the internal-network title and
			// message, with OK and cancel buttons where OK retries; any other code gets the
			// generic API message and a single neutral button.
			String title = errorCode == 0 ? getResources().getString(R.string.error_internal_network_title) : getResources().getString(R.string.title_uvo_link);
			alert.setTitleText(title);

			String message = errorCode == 0 ? getResources().getString(R.string.error_internal_network_msg) : getString(R.string.api_error_message);
			alert.setMessage(message);
			if (errorCode != 0) {
				alert.setNeutralButton(R.string.txt_ok, null);
			} else {
				alert.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int button) {
						// The retry re-reads the field and does not register the listener again,
						// relying on the registration made by the first request.
						dialog.dismiss();
						showWaitDialog(0);
						EntityForgotPwRequest forgotPwRequest = new EntityForgotPwRequest();
						forgotPwRequest.setmUserEmail(emailEditText.getText().toString());
						try {
							EngineDataManager.getInstance().requestPasswordReset(forgotPwRequest.getJson().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				alert.setCancelButton(R.string.text_cancel_button, null);
			}
			alert.show();

			return;
		}

		// NoError shows the confirmation dialog whose dismissal finishes the activity; any other
		// code shows the generic API error and keeps the screen open.
		switch (resultCode.getValue()) {
		case ResultType.NoError:
			showAlertDialog(R.drawable.popup_icon_exclamation, getString(R.string.dialog_message_contents), R.string.txt_ok, -1, -1, this);
			break;
			default: showAlertDialog(R.drawable.popup_icon_exclamation, getString(R.string.api_error_message), R.string.txt_ok, -1, -1, null);
		}


	}
}
