/*
 * Drives the sign-in screen. It restores the most recent account from the login_info content
 * provider, sends credentials to the EngineDataManager singleton, and reacts to that engine's
 * asynchronous callbacks. A successful login callback saves the account and the vehicle count. The
 * phone compatibility callback then checks three results. The terms check and the vehicle-list
 * callback together decide when to leave for in-car setup, terms or the vehicle list.
 * mLoginStatus, mCanceled, canSubmit and mReadyVehicleList are shared by these callbacks and the
 * dialog listeners, so the order in which events arrive decides which screen follows. Location
 * fixes are also gathered and forwarded to the engine once per attempt.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.ResultType;
import com.belretec.kmatelematicsapp.engine.generated.EntityPhoneCompatibilityResultGP;
import com.belretec.kmatelematicsapp.engine.generated.EntityVehicleGP;
import com.belretec.kmatelematicsapp.ui.forgotPassword.ForgotPasswordActivity;
import com.belretec.kmatelematicsapp.ui.register.RegisterActivity;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for dialogs, views, focus, touch and engine callbacks, so the
 * single onClick(DialogInterface, int) below handles every dialog that was given this as its click
 * listener.
 */
public class LoginActivity extends BaseActivity implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, EngineDataManager.OnLogInDataListener {
	/**
	 * mLoginStatus moves from unset (-1) to idle (0) after a successful login, to active (1) once
	 * compatibility data arrives, and to completed (3) when leaving the screen; callbacks compare
	 * it with <= and <, so this numeric order is relied upon.
	 */
	private final int stateUnset = -1;
	private final int resultUnset = -1;

	private final int stateIdle = 0;
	private final int stateActive = 1;
	private final int stateCompleted = 3;
	/**
	 * Each compatibility field is accepted when this value contains the field's text.
	 */
	private final String agreeValue = "Y";

	/**
	 * These limits count UTF-8 bytes, not characters; the text watchers enforce them.
	 */
	private final int maxEmailBytes = 50;
	private final int maxPasswordBytes = 20;

	/**
	 * Code reads this projection by index: 0 is _id, 1 email, 2 password, 3 auto_login, 4
	 * policy_ver; reordering it breaks every getInt/getString call here.
	 */
	static final String loginProjection[] = { "_id", "email", "password",
			"auto_login", "policy_ver", "login_date" };

	EditText mEmail = null;
	EditText mPassword = null;

	PopupDialog mProgressDialog = null;

	Handler mHandler = null;
	private WRButton mBtnLogin;
	int adminTapCount = 0;

	private int mLoginStatus = stateUnset;
	/**
	 * _id of the account row written by saveLoginInfo; used to mark policy_ver in onActivityResult
	 * and passed to TermsActivity as "LoginId". Stays -1 until a save succeeds.
	 */
	private int rowId = -1;

	/**
	 * Set when the progress dialog is cancelled; checkTermsAgreed, proceedToNextScreen and the
	 * compatibility callback do nothing while it is true. showLoginProgress and
	 * dismissLoginProgress reset it.
	 */
	private boolean mCanceled = false;
	private boolean mErrorDialogOnScreen = false;
	/**
	 * Guards the login, register and forgot-password buttons against repeat taps; it is restored
	 * by onResume, onDismiss, a successful login and the error dialogs' dismissal.
	 */
	private boolean canSubmit = true;
	/**
	 * True until the first onPause; onResume uses it to choose between loading the last account
	 * from the database and reapplying in-memory state.
	 */
	private boolean justCreated = true;
	private View rootView;
	private LinearLayout bottomLayout;
	private RelativeLayout devLayout;
	private LinearLayout bigLayout;
	/**
	 * Read from the BOOT_PREF "firstBoot" flag in onCreate; decides whether the safe-driving
	 * notice is shown.
	 */
	private boolean isFirstBoot = true;

	private PopupDialog mCompatibilityDialog = null;
	private SpeedFormatter stringUtil = null;

	private Location lastLocation = null;
	private boolean locationReady = false;

	private DetailCursor queryByEmail(String email) {
		return queryLoginInfo("email=?", new String[] { email }, null);
	}

	/**
	 * A null selection returns every saved account; the raw cursor is wrapped in DetailCursor for
	 * index-based reads.
	 */
	private DetailCursor queryLoginInfo(String selection,
			String[] selectionArgs, String sortOrder) {
		return new DetailCursor(getContentResolver().query(
				Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
				loginProjection, selection, selectionArgs, sortOrder));
	}

	/**
	 * Writes the typed account: it first clears auto_login on every row, then updates the row
	 * whose email matches the trimmed input or inserts a new one. Either way the row's _id is
	 * stored in rowId, and the written row is flagged with auto_login 1 and holds the current
	 * password.
	 */
	private void saveLoginInfo(boolean autoLogin) {
		ContentValues values = new ContentValues();
		values.clear();
		String email = mEmail.getText().toString().trim();
		values.put("auto_login", 1);
		values.put("password", mPassword.getText().toString());
		DetailCursor cursor = queryByEmail(email);

		// only one account keeps auto login
		ContentValues resetValues = new ContentValues();
		resetValues.put("auto_login", 0);
		// Clearing all flags before the write leaves at most one row with auto_login 1, which
		// restoreLastLogin then logs in automatically.
		getContentResolver().update(
				Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
				resetValues, "auto_login=?", new String[] { "1" });

		AppLog.logDetail("LoginActivity::registAccount() - cursor count = "
				+ cursor.getCount());
		if (cursor != null && cursor.getCount() != 0) {
			if (cursor != null) {
				cursor.moveToFirst();
				// Column 0 is _id, so an existing account keeps its original row id.
				rowId = cursor.getInt(0);
				getContentResolver().update(
						Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
						values, "email=?", new String[] { email });
			}
		} else {
			values.put("email", mEmail.getText().toString().trim());
			Uri uri = getContentResolver().insert(
					Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
					values);
			if (uri != null) {
				// The provider returns the new row's URI, and its last path segment is taken as
				// the new _id.
				int insertedId = Integer.parseInt(uri.getLastPathSegment());
				if (insertedId == -1) {
					AppLog.logDetail("LoginActivity::Saving "
							+ mEmail.getText().toString().trim()
							+ " in DB failed!!!!!!!!!!!");
				}
				rowId = insertedId;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Both watchers show a field's clear button only while that field has focus and holds text.
	 * They also cut input that exceeds the byte limit. Example: pasting a 52-byte email makes
	 * afterTextChanged pass it to truncateToBytes with 50. setText then fires the watcher again,
	 * and that second pass sees no more than 50 bytes and stops.
	 */
	private void addInputWatchers() {
		mEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				findViewById(R.id.email_cancel).setVisibility(
						mEmail.hasFocus() && mEmail.getText().length() > 0 ? View.VISIBLE
								: View.INVISIBLE);
				try {
					AppLog.logDetail(" ----- Typing Account ----- LoginActivity::LoginPassTextLength : "
							+ editable.toString().getBytes("UTF-8").length);
					if (editable.toString().getBytes("UTF-8").length > maxEmailBytes) {
						String truncated = stringUtil.truncateToBytes(
								editable.toString(), maxEmailBytes);
						mEmail.setText(truncated);
						// setText moves the caret, so it is placed back at the end for continued
						// typing.
						mEmail.setSelection(mEmail.getText().length());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {
			}
		});
		mPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				try {
					findViewById(R.id.pwd_cancel).setVisibility(
							mPassword.hasFocus() && mPassword.getText().length() > 0 ? View.VISIBLE
									: View.INVISIBLE);
					AppLog.logDetail(" ----- Typing Password ----- LoginActivity::LoginPassTextLength : "
							+ editable.toString().getBytes("UTF-8").length);
					if (editable.toString().getBytes("UTF-8").length > maxPasswordBytes) {
						String truncated = stringUtil.truncateToBytes(
								editable.toString(), maxPasswordBytes);
						mPassword.setText(truncated);
						mPassword.setSelection(mPassword.getText().length());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start,
					int before, int count) {
			}
		});
	}

	/**
	 * One dialog is reused for every attempt. It shows a spinner and cannot be dismissed by the
	 * user. mCanceled is reset so that the callbacks that follow are allowed to advance.
	 */
	private void showLoginProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new PopupDialog(this);
			mProgressDialog.setOnCancelListener(this);
		}
		mCanceled = false;
		mProgressDialog.showSpinner();
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Loads the newest account (login_date desc) into the fields. If that row has auto_login set
	 * and the engine reports login status 0, it logs in at once. Otherwise, on first boot and
	 * unless the activity was opened with the logout action, it shows the safe-driving notice. Any
	 * exception, including from the provider query, is only printed.
	 */
	private void restoreLastLogin() {
		try {
			DetailCursor cursor = queryLoginInfo(null, null, "login_date desc");
			AppLog.logDetail("LoginActivity::cursor count = " + cursor.getCount());
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				String email = cursor.getString(1);
				String password = cursor.getString(2);
				boolean autoLogin = cursor.getInt(3) == 1;
				mEmail.setText(email);
				mPassword.setText(password);
				if (autoLogin) {
					if (EngineDataManager.getInstance().getLoginStatus() == 0) {
						showLoginProgress();
						AppLog.logDetail("LoginActivity::requestLogin");
						requestLogin();
						mEmail.clearFocus();
						mPassword.clearFocus();
					}
				} else if (!"windriver.kmatelematics.ACTION_LOGOUT".equals(getIntent().getAction())
						&& isFirstBoot) {
					// The preference is written false but isFirstBoot is not changed, so the
					// notice is suppressed only from the next onCreate onwards.
					getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).edit()
							.putBoolean("firstBoot", false).apply();
					showAlertDialog(R.drawable.popup_icon_check,
							getString(R.string.message_driving_safe),
							R.string.txt_ok, -1, -1, this);
				}
			} else {
				if (!"windriver.kmatelematics.ACTION_LOGOUT".equals(getIntent().getAction())
						&& isFirstBoot) {
					getSharedPreferences("BOOT_PREF", Context.MODE_PRIVATE).edit()
							.putBoolean("firstBoot", false).apply();
					showAlertDialog(R.drawable.popup_icon_check,
							getString(R.string.message_driving_safe),
							R.string.txt_ok, -1, -1, this);
				}
				AppLog.logDetail("LoginActivity::cursor count is NULL!!!! There's No Data!!");
				mEmail.setText("");
				mPassword.setText("");
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the field text untrimmed; saveLoginInfo later trims the email. The outcome arrives
	 * asynchronously through onNotificationLogin.
	 */
	public void requestLogin() {
		AppLog.logDetail("LoginActivity::request login");
		EngineDataManager.getInstance().startLogin(
				mEmail.getText().toString(), mPassword.getText().toString());
	}

	/**
	 * Request 1 is the terms screen: OK records policy_ver 1 on the rowId row and proceeds, while
	 * cancel detaches USB and closes. Request 100 returns credentials in the "email" and
	 * "password" extras and logs in with them straight away.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				ContentValues values = new ContentValues();
				values.put("policy_ver", 1);
				getContentResolver()
						.update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/login_info"),
								values,
								"_id=?",
								new String[] { String.valueOf(rowId) });

				proceedToNextScreen();
			} else if (resultCode == RESULT_CANCELED) {
				((KMATelematicsApplication) getApplication()).sendUsbDetached();
				finish();
			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				mEmail.setText(dataIntent.getStringExtra("email"));
				mPassword.setText(dataIntent.getStringExtra("password"));
				showLoginProgress();
				AppLog.logDetail("LoginActivity::requestLogin");
				requestLogin();
				mEmail.clearFocus();
				mPassword.clearFocus();
			}
		}
	}

	/**
	 * Back always detaches USB and closes this screen rather than using the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		((KMATelematicsApplication) getApplication()).sendUsbDetached();
		finish();
	}

	/**
	 * Runs once compatibility passes or the user chooses continue. A non-zero policy_ver (column
	 * 4) for the trimmed email means the terms were accepted. In that case mReadyVehicleList works
	 * as a two-party handshake with onNotificationVehicleListUpdated: whichever arrives second
	 * finds it true and proceeds. Without agreement it opens TermsActivity and finishes; with zero
	 * vehicles it also starts the Bluetooth service and marks the empty_vehicle action with the
	 * email.
	 */
	private void checkTermsAgreed() {
		AppLog.logDetail("LoginActivity::checkTermsAgreeByLoginId");
		if (mCanceled == false) {
			Intent intent = null;

			String loginId = this.mEmail.getText().toString().trim();
			DetailCursor cursor = queryByEmail(loginId);
			boolean hasAgreement = false;
			if (cursor.moveToFirst()) {
				hasAgreement = cursor.getInt(4) != 0;
			}

			if (hasAgreement) {
				AppLog.logDetail("LoginActivity::checkTermsAgreeByLoginId - mReadyVehicleList"
						+ mReadyVehicleList);
				if (this.mReadyVehicleList) {
					proceedToNextScreen();
					dismissLoginProgress();
				} else {
					mReadyVehicleList = true;
				}
			} else {
				dismissLoginProgress();
				if (mCurCnt == 0) {
					KMATelematicsApplication.getInstance().startBtService();

					intent = new Intent(this, TermsActivity.class);
					intent.setAction("com.belretec.kmatelematicsapp.action.empty_vehicle");

					intent.putExtra("INCAR_STEP_DATA", loginId);
				} else {
					intent = new Intent(this, TermsActivity.class);
				}
				intent.putExtra("LoginId", rowId);

				startActivity(intent);
				if (cursor != null) {
					cursor.close();
				}
				finish();
			}
			cursor.close();
		}
	}

	/**
	 * Sets status to completed first, so onDestroy skips reconnectIfNeeded. With zero vehicles it
	 * starts the Bluetooth service and opens in-car setup with the email; otherwise it opens the
	 * vehicle list. Either way this screen finishes.
	 */
	private void proceedToNextScreen() {
		if (mCanceled == false) {
			mLoginStatus = stateCompleted;

			Intent intent = null;
			if (mCurCnt == 0) {
				KMATelematicsApplication.getInstance().startBtService();

				intent = new Intent(this, InCarSetupActivity.class);
				intent.setAction("com.belretec.kmatelematicsapp.action.empty_vehicle");

				intent.putExtra("INCAR_STEP_DATA", mEmail.getText()
						.toString());

			} else {
				intent = new Intent(this, VehicleListActivity.class);

			}

			if (intent == null) {
				intent = new Intent(this, VehicleListActivity.class);

			}

			startActivity(intent);
			finish();
		}
	}

	/**
	 * Continue and quit both go to onClick(DialogInterface, int): continue runs checkTermsAgreed,
	 * quit asks for confirmation. Cancelling returns status to unset, so a later login callback is
	 * processed again.
	 */
	private void showCompatibilityDialog() {
		if (mCompatibilityDialog == null) {
			mCompatibilityDialog = new PopupDialog(this);
		}

		mCompatibilityDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mLoginStatus = stateUnset;

					}
				});

		// onResume can call this while the dialog is already up; the check avoids showing it
		// twice.
		if (mCompatibilityDialog.isShowing() == false) {
			mCompatibilityDialog.setIcon(R.drawable.popup_icon_question);
			mCompatibilityDialog
					.setMessageResource(R.string.alert_compatibility_message);
			mCompatibilityDialog.setOkButton(R.string.txt_continue, this);
			mCompatibilityDialog.setCancelButton(R.string.txt_quit, this);
			mCompatibilityDialog.show();
		}
	}

	/**
	 * Reads the last known fix from the first listed provider and forwards it to the engine unless
	 * one was already sent. It then registers locationListener on the network, GPS and passive
	 * providers with a 1 ms / 1 m minimum. It returns the last known fix or null. A
	 * SecurityException from a missing location permission is caught and printed.
	 */
	private Location fetchLastLocation() {
		Location lastKnownLocation = null;
		LocationManager locationManager;
		locationManager = ((LocationManager) this
				.getSystemService(LOCATION_SERVICE));

		List<String> allProviders = locationManager.getAllProviders();

		if (0 < allProviders.size()) {

			String str = allProviders.get(0);
			if (str != null) {
				try {
					lastKnownLocation = locationManager
							.getLastKnownLocation(str);
				} catch (SecurityException sec) {
					sec.printStackTrace();
				}

			}

			if (lastKnownLocation != null && !locationSent) {
				Double latitude = lastKnownLocation.getLatitude();
				Double longitude = lastKnownLocation.getLongitude();

				EngineDataManager.getInstance().setLocation(latitude, longitude);

			}

		}

		try {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1, 1, locationListener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1, 1, locationListener);
			locationManager.requestLocationUpdates(
					LocationManager.PASSIVE_PROVIDER, 1, 1, locationListener);

		} catch (SecurityException e) {
			AppLog.logTrace("getting location from providers in LoginActivity security exception ");

			e.printStackTrace();
		}

		return lastKnownLocation;
	}

	/**
	 * Ensures only one fix is forwarded per attempt; the register button and onNewIntent reset it.
	 */
	private boolean locationSent = false;
	/**
	 * Keeps the latest fix in lastLocation and forwards the first one. It stays registered until
	 * onDestroy removes it.
	 */
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;

			if (lastLocation == null) {

			} else {
				if (!locationSent) {
					Double latitude = lastLocation.getLatitude();
					Double longitude = lastLocation.getLongitude();
					EngineDataManager.getInstance().setLocation(latitude, longitude);
					locationSent = true;
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * mCanceled is reset only when a progress dialog was ever created.
	 */
	public void dismissLoginProgress() {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mCanceled = false;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppLog.logDetail("LoginActivity::mCanceled = " + this.mCanceled);
		if (this.mCanceled == false) {
			this.mCanceled = true;
		}
	}

	/**
	 * Positive sets mReadyVehicleList before checkTermsAgreed, so an agreed account proceeds at
	 * once instead of waiting for the vehicle-list callback. Negative clears the login state and
	 * asks to quit: "no" detaches USB and stays on this screen, "yes" detaches and finishes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppLog.logDetail("LoginActivity::onClick which : " + which);
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			dialog.dismiss();
			mReadyVehicleList = true;

			checkTermsAgreed();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			mReadyVehicleList = false;
			mLoginStatus = stateUnset;

			PopupDialog quitDlg = new PopupDialog(this);
			quitDlg.setIcon(R.drawable.popup_icon_question);
			quitDlg.setMessageResource(R.string.message_quit_warning);

			quitDlg.setCancelButton(R.string.txt_no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((KMATelematicsApplication) getApplication())
									.sendUsbDetached();
							mReadyVehicleList = false;
							dialog.cancel();
							dialog.dismiss();
						}
					});

			quitDlg.setOkButton(R.string.txt_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((KMATelematicsApplication) getApplication())
									.sendUsbDetached();
							dialog.cancel();
							dialog.dismiss();
							finish();
						}
					});
			quitDlg.show();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Clearing focus first hides both clear buttons through onFocusChange.
		this.mEmail.clearFocus();
		this.mPassword.clearFocus();
		switch (view.getId()) {
		case R.id.btn_login:
			// canSubmit stays false until a dialog dismissal, a successful login or onResume
			// restores it, so taps during a request are ignored.
			if (canSubmit) {
				canSubmit = false;
				mReadyVehicleList = false;
				String userName = this.mEmail.getText().toString();
				String userPassword = this.mPassword.getText().toString();

				// An empty email or password shows an alert with this as listener; its dismissal
				// re-enables submission through onDismiss.
				if (userName == null || userName.length() <= 0
						|| userPassword == null || userPassword.length() <= 0) {
					showAlertDialog(R.drawable.popup_icon_exclamation,
							getString(R.string.message_no_id_or_pwd),
							R.string.txt_ok, -1,
							-1, this);
				} else {
					showLoginProgress();
					AppLog.logDetail("LoginActivity::requestLogin Account : "
							+ userName);

					requestLogin();
				}

			}

			break;
		case R.id.btn_register:
			if (canSubmit) {
				canSubmit = false;

				if (fetchLastLocation() != null) {
					lastLocation = fetchLastLocation();
				}

				Intent intent = new Intent(this, RegisterActivity.class);
				// Resetting locationSent lets the next fix be forwarded again while registration
				// is open.
				locationSent = false;
				startActivity(intent);
			}
			break;
		case R.id.dev_right:
			// taps within the time window are counted up to three
			long currentTapTime = System.currentTimeMillis();

			// The first tap of a series records the series start time.
			if (adminTapCount == 0) {
				firstTapTime = currentTapTime;
			}

			if ((currentTapTime - firstTapTime) > 30000000) {
				adminTapCount = 0;
			}

			AppLog.logDetail("adminMode#" + adminTapCount);

			if (adminTapCount < 3 || adminTapCount == 0) {

				AppLog.logTrace("devSettinsLaunch : " + adminTapCount);

				adminTapCount++;
				if (adminTapCount == 3 && canSubmit) {

				}

				// Each counted tap moves the window start forward, so the window is measured from
				// the previous tap.
				firstTapTime = currentTapTime;

			}

			break;
		case R.id.email_cancel:
			mEmail.setText("");
			mEmail.requestFocus();
			break;
		case R.id.logo:
			// Tapping the logo restarts the tap count.
			adminTapCount = 0;
			break;
		case R.id.pwd_cancel:
			mPassword.setText("");
			mPassword.requestFocus();
			break;
		case R.id.forgot_password:
			if (canSubmit) {
				canSubmit = false;
				startActivity(new Intent(this, ForgotPasswordActivity.class));
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Reads the first-boot flag, registers with the application and as the engine's login
	 * listener, then binds views and listeners. stringUtil is created before addInputWatchers
	 * because the watchers use it.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.login_activity);

		SharedPreferences boot_pref = getSharedPreferences("BOOT_PREF",
				Context.MODE_PRIVATE);
		isFirstBoot = boot_pref.getBoolean("firstBoot", true);

		KMATelematicsApplication.getInstance().addActivity(this);

		mReadyVehicleList = false;
		EngineDataManager.getInstance().setLogInDataListener(this);
		this.mEmail = ((EditText) findViewById(R.id.editText3));
		this.mPassword = ((EditText) findViewById(R.id.editText1));
		this.mPassword.setTypeface(Typeface.DEFAULT);

		this.mEmail.setOnFocusChangeListener(this);
		findViewById(R.id.email_cancel).setOnClickListener(this);
		this.mPassword.setOnFocusChangeListener(this);
		this.mPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int actionId,
							KeyEvent keyEvent) {
						// Enter or IME Done on the password field acts as a login tap only when
						// the button is enabled; returning false lets default editor handling
						// continue.
						if (LoginActivity.this.mBtnLogin.isEnabled()
								&& (((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)))) {
							LoginActivity.this.mBtnLogin.performClick();
						}
						return false;
					}
				});
		findViewById(R.id.pwd_cancel).setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		devLayout = (RelativeLayout) findViewById(R.id.dev_layout);
		bigLayout = (LinearLayout) findViewById(R.id.big_layout);
		// The first child of the content frame is the inflated layout; its height is compared with
		// the window root's height to detect the keyboard.
		rootView = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		rootView.setOnTouchListener(this);

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// A gap over 200 dp is treated as an open keyboard: the footer and dev
						// areas are hidden and the form is pinned to the top. Example: if the
						// window is 1920 px, the content is 1100 px and 200 dp is 600 px, then 820
						// > 600 counts as open.
						int heightDiff = rootView.getRootView().getHeight()
								- rootView.getHeight();
						// more than 200 dp is probably the soft keyboard
						if (heightDiff > SpeedFormatter.dpToPx(200)) {
							AppLog.logDetail("<>opened");
							bottomLayout.setVisibility(View.GONE);
							devLayout.setVisibility(View.GONE);
							bigLayout.setGravity(Gravity.TOP
									| Gravity.CENTER_HORIZONTAL);
						} else {
							AppLog.logDetail("<>closed");
							bottomLayout.setVisibility(View.VISIBLE);
							devLayout.setVisibility(View.VISIBLE);
							bigLayout.setGravity(Gravity.CENTER);
						}
					}
				});

		this.mBtnLogin = ((WRButton) findViewById(R.id.btn_login));
		this.mBtnLogin.setOnClickListener(this);
		((WRButton) findViewById(R.id.btn_register)).setOnClickListener(this);

		TextView mtext6 = ((TextView) findViewById(R.id.app_ver));
		try {

			// If the package lookup throws, the version is shown without the "ver" prefix.
			getPackageManager().getPackageInfo(getPackageName(), 0);
			mtext6.setText(getString(R.string.ver)
					+ EngineDataManager.getInstance().getAppVersion());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mtext6.setText(EngineDataManager.getInstance().getAppVersion());
		}

		stringUtil = new SpeedFormatter();

		addInputWatchers();

		findViewById(R.id.forgot_password).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {

		// Any status below completed means the screen is closing without a finished login, so
		// reconnectIfNeeded runs.
		if (mLoginStatus < stateCompleted) {
			reconnectIfNeeded();
		}

		super.onDestroy();
		if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
			this.mProgressDialog.dismiss();
		}
		LocationManager locationManager = (LocationManager) this
				.getSystemService(LOCATION_SERVICE);
		if (locationListener != null) {
			try {
				// Removing updates and clearing the engine listener keep callbacks from reaching
				// the destroyed activity.
				locationManager.removeUpdates(locationListener);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}

		EngineDataManager.getInstance().setLogInDataListener(null);
		KMATelematicsApplication.getInstance().removeActivity(this);
	}

	/**
	 * Any dialog that has this as its dismiss listener re-enables the buttons when it closes.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.mInfoDialog != null) {
			this.mInfoDialog = null;
		}

		this.canSubmit = true;
	}

	/**
	 * A clear button is visible only while its field has focus and is not empty.
	 */
	@Override
	public void onFocusChange(View view, boolean focused) {
		switch (view.getId()) {
		case R.id.editText3:
			findViewById(R.id.email_cancel).setVisibility(
					(!focused || this.mEmail.getText().length() <= 0) ? View.INVISIBLE
							: View.VISIBLE);
			break;
		case R.id.editText1:
			findViewById(R.id.pwd_cancel).setVisibility(
					(!focused || this.mPassword.getText().length() <= 0) ? View.INVISIBLE
							: View.VISIBLE);

			break;
		}
	}

	/**
	 * When extras are present, their "login_id" and "password" fill the fields. The current
	 * location is forwarded, and the login-button path is repeated. canSubmit is set true just
	 * before the check, so a non-empty pair always starts a login here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.logDetail("LoginActivity::onNewIntent : "
				+ EngineDataManager.getInstance().getLoginStatus());

		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			mEmail.setText((CharSequence) bundle.get("login_id"));
			mPassword.setText((CharSequence) bundle.get("password"));

			locationSent = false;
			canSubmit = true;
			if (fetchLastLocation() != null) {
				lastLocation = fetchLastLocation();
			}
			if (lastLocation != null) {

				Double latitude = lastLocation.getLatitude();
				Double longitude = lastLocation.getLongitude();

				EngineDataManager.getInstance().setLocation(latitude, longitude);
				locationSent = true;
			}

			if (canSubmit) {
				canSubmit = false;
				mReadyVehicleList = false;
				String userName = this.mEmail.getText().toString();
				String userPassword = this.mPassword.getText().toString();

				if (userName == null || userName.length() <= 0
						|| userPassword == null || userPassword.length() <= 0) {
					showAlertDialog(R.drawable.popup_icon_exclamation,
							getString(R.string.message_no_id_or_pwd),
							R.string.txt_ok, -1,
							-1, this);
				} else {
					showLoginProgress();
					AppLog.logDetail("LoginActivity::requestLogin Account : "
							+ userName);

					requestLogin();
				}

			}

		}
	}

	@Override
	public void onNotificationLogin(ResultType type, ArrayList<EntityVehicleGP> vehicles) {

		AppLog.logDetail("LoginActivity::onNotificationLogin## mLoginStatus : "
				+ mLoginStatus);

		// Only handled while status is unset; success moves it to idle, so repeated login
		// callbacks are ignored until the compatibility dialog is cancelled or quit.
		if (mLoginStatus <= stateUnset) {
			AppLog.logDetail("LoginActivity::onNotificationLogin## errType : "
					+ type.getValue());

			switch (type.getValue()) {

			case ResultType.NoError:
				String id = this.mEmail.getText().toString();
				String password = this.mPassword.getText().toString();

				if ((id == null) || (id.length() <= 0) || (password == null)
						|| (password.length() <= 0))
					break;

				AppLog.logDetail("LoginActivity::onNotificationLogin## id: "
						+ id);
				// The progress dialog stays up after success because the compatibility callback is
				// the next step.
				saveLoginInfo(true);

				if (vehicles != null) {
					// A null vehicle list counts as zero vehicles, which routes to in-car setup.
					this.mCurCnt = vehicles.size();
				} else {
					this.mCurCnt = 0;
				}
				mLoginStatus = stateIdle;
				canSubmit = true;
				break;
			case ResultType.ErrorHTTPInvalidUserID:
			case ResultType.ErrorHTTPInvalidUserPW:

				this.dismissLoginProgress();

				showAlertDialog(
						R.drawable.popup_icon_exclamation,
						getString(R.string.error_http_invalpw_msg),
						R.string.txt_ok,
						-1,
						-1,
						this);
				break;

			default:
				this.dismissLoginProgress();
				// The retry-limit popup sets mErrorDialogOnScreen, so network errors arriving
				// while it is shown do not stack a second dialog.
				if (type.getValue() == ResultType.ErrorHTTPInvalidScenario) {

					PopupDialog exceedRetryLimitPopup = new PopupDialog(this);
					exceedRetryLimitPopup
							.setMessageResource(R.string.error_exceeded_retry_msg);
					exceedRetryLimitPopup
							.setIcon(R.drawable.popup_icon_exclamation);
					exceedRetryLimitPopup.setNeutralButton(R.string.txt_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mErrorDialogOnScreen = false;
									canSubmit = true;
									dialog.dismiss();
								}
							});
					mErrorDialogOnScreen = true;
					exceedRetryLimitPopup.show();
				} else {
					EngineDataManager.getInstance().setLogInDataListener(this);

					if (!mErrorDialogOnScreen) {
						// A network error type of 0 gives the internal-network message with OK
						// (retry) and cancel; any other value gives the API message with a single
						// OK.
						int popUpKind = EngineDataManager.getInstance().getNetworkErrorType(
								type.getValue());
						PopupDialog dialog = new PopupDialog(this);
						dialog.setIcon(R.drawable.popup_icon_exclamation);
						dialog.setTitleText(popUpKind != 0 ? getResources()
								.getString(R.string.title_uvo_link) : getResources()
								.getString(R.string.error_internal_network_title));
						dialog.setMessage(popUpKind != 0 ? getString(R.string.api_error_message) : getResources().getString(R.string.error_internal_network_msg));

						if (popUpKind == 0) {
							dialog.setOkButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									(new Handler()).post(new Runnable() {
										@Override
										public void run() {
											showLoginProgress();
											requestLogin();
										}
									});
								}
							});
							dialog.setCancelButton(R.string.text_cancel_button, null);
						} else {
							dialog.setNeutralButton(R.string.txt_ok, null);
						}
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								LoginActivity.this.mErrorDialogOnScreen = false;
								canSubmit = true;
							}
						});
						dialog.show();
						mErrorDialogOnScreen = true;
					}
				}
				break;
			}
		}
	}

	/**
	 * Vehicle count from the last successful login; zero selects the setup screens, and it is
	 * saved across recreation.
	 */
	private int mCurCnt = 0;

	@Override
	public void onNotificationPhoneCompatibility(ResultType type,
			EntityPhoneCompatibilityResultGP result) {
		boolean reqResult = true;

		AppLog.logDetail("mLoginStatus : " + mLoginStatus);

		// Handled only while status is unset or idle and the attempt is not cancelled; otherwise
		// the spinner is just closed.
		if (mLoginStatus <= stateIdle && this.mCanceled == false) {

			switch (type.getValue()) {

			case ResultType.NoError:
				if (result != null) {
					mLoginStatus = stateActive;
					AppLog.logDetail("LoginActivity::" + result.toString());

					AppLog.logDetail("LoginActivity::osVersionResult : "
							+ result.getOsVersionResult());
					AppLog.logDetail("LoginActivity::phoneModelNameResult : "
							+ result.getPhoneModelNameResult());
					AppLog.logDetail("LoginActivity::appVersion : "
							+ result.getAppVersion());

					// All three fields must be present and contained in agreeValue. Example: OS
					// "Y", app "Y", model "N" makes reqResult false, so the compatibility dialog
					// is shown instead of the terms check.
					reqResult = result.getOsVersionResult() != null ? agreeValue
							.contains(result.getOsVersionResult().toString())
							: false;
					reqResult &= result.getAppVersion() != null ? agreeValue
							.contains(result.getAppVersion().toString()) : false;
					reqResult &= result.getPhoneModelNameResult() != null ? agreeValue
							.contains(result.getPhoneModelNameResult()) : false;

					if (reqResult) {
						checkTermsAgreed();
					} else {
						this.dismissLoginProgress();
						showCompatibilityDialog();
					}
				}
				break;

			default:
				this.dismissLoginProgress();

				PopupDialog dialog = new PopupDialog(this);
				EngineDataManager.getInstance().setLogInDataListener(this);
				// The error dialog's OK repeats the whole login rather than only the compatibility
				// request.
				dialog.showErrorMessage(type.getValue());
				dialog.setOkButton(R.string.txt_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								showLoginProgress();
								requestLogin();
							}
						});
				dialog.setCancelButton(R.string.text_cancel_button, null);
				dialog.show();
				break;

			}

		} else {

			this.dismissLoginProgress();
		}
	}

	/**
	 * The other half of the handshake in checkTermsAgreed: the first of the two events only sets
	 * the flag, and the second proceeds.
	 */
	@Override
	public void onNotificationVehicleListUpdated() {
		AppLog.logDetail("mReadyVehicleList" + mReadyVehicleList);
		if (this.mReadyVehicleList) {
			proceedToNextScreen();
			dismissLoginProgress();
		} else {
			this.mReadyVehicleList = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.justCreated = false;
		// While status is active the dialog is closed here, and onResume shows it again.
		if ((this.mLoginStatus == stateActive)
				&& (this.mCompatibilityDialog != null)) {
			this.mCompatibilityDialog.dismiss();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// When request 223 is granted, a location fetch and listener registration are retried.
		case 223: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try{
					if (fetchLastLocation() != null) {
						lastLocation = fetchLastLocation();
					}
				}catch(SecurityException e){
					e.printStackTrace();
				}
			}
		}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		AppLog.logDetail("LoginActivity::onRestoreInstanceState");
		super.onRestoreInstanceState(bundle);
		// These keys must match those written in onSaveInstanceState; the saved email and password
		// are applied in onResume, not here.
		this.justCreated = bundle.getBoolean("justCreated");
		this.mLoginStatus = bundle.getInt("LoginState");
		this.savedLoginId = bundle.getString("LoginId");
		this.savedLoginPass = bundle.getString("LoginPass");
		this.mReadyVehicleList = bundle.getBoolean("vehicleListReady");
		this.mCurCnt = bundle.getInt("NoOfVehicles");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume loads the last account from the database. Later resumes re-register the
		// engine listener, reapply saved fields once and clear them, and re-show the compatibility
		// dialog if it was pending.
		if (this.justCreated == false) {
			this.adminTapCount = 0;
			EngineDataManager.getInstance().setLogInDataListener(this);

			if ((this.savedLoginId != null) || (this.savedLoginPass != null)) {
				this.mEmail.setText(this.savedLoginId);
				this.mPassword.setText(this.savedLoginPass);
				this.savedLoginId = null;
				this.savedLoginPass = null;
			}

			if (this.mLoginStatus == stateActive) {
				AppLog.logDetail("LoginActivity::mLoginStatus is phonecompatibilitySuccess");
				dismissLoginProgress();
				showCompatibilityDialog();
			}
		} else {
			restoreLastLogin();
		}

		// Every resume re-enables the buttons and creates a fresh handler.
		this.canSubmit = true;
		this.mHandler = new Handler();

		this.locationReady = false;
	}

	private String savedLoginId = null;
	private String savedLoginPass = null;
	private boolean mReadyVehicleList = false;
	private PopupDialog mInfoDialog = null;

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		AppLog.logDetail("LoginActivity::onSaveInstance");
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("justCreated", this.justCreated);
		bundle.putInt("LoginState", this.mLoginStatus);
		// The typed email and password are saved so onResume can refill the fields after
		// recreation.
		bundle.putString("LoginId", this.mEmail.getText().toString());
		bundle.putString("LoginPass", this.mPassword.getText().toString());

		bundle.putBoolean("showInfoDlg", mInfoDialog != null);

		bundle.putBoolean("vehicleListReady", this.mReadyVehicleList);
		bundle.putInt("NoOfVehicles", this.mCurCnt);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves touches on the root view to normal handling.
		return false;
	}

	/**
	 * Start time of the current dev_right tap series, in milliseconds.
	 */
	private long firstTapTime = 0;
}
