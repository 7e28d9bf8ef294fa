/*
 * Shows a local HTML in-car setup guide in a WebView and decides what leaving it does from the
 * mode taken from the launch intent's action. onCreate finishes at once if the lock screen is on.
 * Otherwise it registers this activity for simple-activation notifications, reads the mode and
 * marks activation pending unless the mode is change-vehicle. onResume loads the page for the
 * device language. Back and title bar button 512 both go through handleBackAction, which acts only
 * more than 500 ms after a resume. When the engine reports that simple activation has started, the
 * matching USB or Bluetooth connection screen opens.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.Locale;

public class InCarSetupActivity extends BaseActivity implements EngineDataManager.OnSimpleActivationListener, CommonUITitleBar.OnTitleBarButtonClickListener {
	/**
	 * The mode is chosen from the intent action in onCreate and kept across recreation under the
	 * saved-state key mIncarSetupMode.
	 */
	private final int MODE_NONE = 0;
	private final int MODE_EMPTY_VEHICLE = 1;
	private final int MODE_NOT_ACTIVATED = 2;
	private final int MODE_CHANGE_VEHICLE = 3;

	private final String logTag = "InCarSetupActivity::";

	private int mode = MODE_NONE;
	private WebView webView;

	/**
	 * Zero while paused; otherwise the time of the last onResume, which gates handleBackAction.
	 */
	private long lastResumeTime = 0;

	private CommonUITitleBar titleBar;

	/**
	 * Called from onDestroy. It stops loading, drops child views and clears the field.
	 */
	private void releaseWebView() {
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroyDrawingCache();
			webView = null;
		}
	}

	private void initTitleBar(String title) {
		titleBar = (CommonUITitleBar) findViewById(R.id.__title_view__);
		titleBar.setType(513);
		titleBar.setOnTitleBarButtonClickListener(this);
		titleBar.setTitle(title);
	}

	/**
	 * An unknown or missing action leaves mode 0 (MODE_NONE), in which back does nothing. The
	 * method also sets up the title bar, so it must run after setContentView.
	 */
	private int readModeFromIntent() {
		int mode = 0;

		if (getIntent() != null && getIntent().getAction() != null) {
			String action = getIntent().getAction();
			if ("com.belretec.kmatelematicsapp.action.empty_vehicle".equals(action)) {
				mode = MODE_EMPTY_VEHICLE;
				EngineDataManager.getInstance().setLoginStatus(5);
			} else if ("com.belretec.kmatelematicsapp.action.not_activated".equals(action)) {
				mode = MODE_NOT_ACTIVATED;
				EngineDataManager.getInstance().setLoginStatus(6);
			} else if ("com.belretec.kmatelematicsapp.action.not_activated_from_change_vehicle".equals(action)) {
				mode = MODE_CHANGE_VEHICLE;
			}
		}

		initTitleBar(getString(R.string.title_incar_setup));

		return mode;
	}

	private void handleBackAction() {
		Intent intent;
		switch (mode) {
			case MODE_EMPTY_VEHICLE:
				// Each branch acts only when resumed more than 500 ms ago. A back press 300 ms
				// after resuming is dropped, with no retry.
				if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime > 500) {
					SpeedFormatter logoutSpeedFormatter = new SpeedFormatter();
					logoutSpeedFormatter.logout(this, logoutSpeedFormatter.getAutoLoginEmail());
				}
				break;

			case MODE_CHANGE_VEHICLE:
				if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime > 500) {
					// The change-vehicle mode skipped setActivationPending in onCreate and now
					// calls setActivatedState before closing.
					EngineDataManager.getInstance().setActivatedState();
					finish();
				}
				break;

			case MODE_NOT_ACTIVATED:
				if (lastResumeTime > 0 && System.currentTimeMillis() - lastResumeTime > 500) {
					intent = new Intent(this, VehicleListActivity.class);
					intent.setAction("com.belretec.kmatelematicsapp.action.back_from_incar_setup");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// Clear the connected VIN before moving to the vehicle list without activation.
					EngineDataManager.getInstance().clearConnectedVin();

					// Opens the vehicle list with the back-from-setup action, then finishes every
					// registered activity and this one.
					startActivity(intent);
					KMATelematicsApplication.getInstance().finishAllActivities();

					finish();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onTitleBarButtonClick(int buttonIndex) {
		switch (buttonIndex) {
			// Only button index 512 is handled, and it does the same as the back key.
			case 512:
				handleBackAction();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the screen by itself. Any exit comes from
		// handleBackAction.
		handleBackAction();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before registering with the application or as the activation listener.
		if (KMATelematicsApplication.getInstance().isLockScreenOn()){
			finish();
			return;
		}
			KMATelematicsApplication.getInstance().addActivity(this);

			EngineDataManager.getInstance().setSimpleActivationListener(this);

			setContentView(R.layout.web_view);

			mode = readModeFromIntent();
			// Change-vehicle mode does not mark activation pending.
			if (mode != MODE_CHANGE_VEHICLE) {
				EngineDataManager.getInstance().setActivationPending();
			}

			webView = (WebView) findViewById(R.id.webcast);
			WebSettings webSettings = webView.getSettings();
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(false);
			webSettings.setSaveFormData(false);

			findViewById(R.id.navigate_bar).setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		KMATelematicsApplication.getInstance().removeActivity(this);

		AppLog.logDetail("inCarStep onDestroy");

		releaseWebView();

		reconnectIfNeeded();

		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		AppLog.logDetail("InCarSetup::onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	public void onNotificationSimpleActivation(NotificationType type, String vin) {
		Intent intent = null;

		switch (type.getValue()) {
			case NotificationType.StartSimpleActivation:
				// USB needs both a live connection and the USB connection type; otherwise the
				// Bluetooth type is tried. If neither holds, nothing opens.
				if (KMATelematicsApplication.getInstance().isUsbConnected() && KMATelematicsApplication.getInstance().isUsbConnectionType()) {
					intent = new Intent(this, ConnectionManagerActivity.class);
					intent.setAction("com.belretec.usb_locksreen_only");
				} else if (KMATelematicsApplication.getInstance().isBtConnectionType()) {
					intent = new Intent(this, BtConnectingActivity.class);
				}

				if (intent != null) {
					startActivity(intent);
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		lastResumeTime = 0;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so a saved mode replaces the one read from the intent.
		mode = savedInstanceState.getInt("mIncarSetupMode");
	}

	@Override
	protected void onResume() {
		super.onResume();

		lastResumeTime = System.currentTimeMillis();

		// English is the default; the language codes fr and es pick other assets. The page reloads
		// on every resume.
		String url = "file:///android_asset/IncarSetup_eng.html";
		if ("fr".equals(Locale.getDefault().getLanguage()))
			url = "file:///android_asset/IncarSetup_fr.html";
		else if ("es".equals(Locale.getDefault().getLanguage()))
			url = "file:///android_asset/IncarSetup_es.html";

		webView.loadUrl(url);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Read back in onRestoreInstanceState under the same key.
		savedInstanceState.putInt("mIncarSetupMode", mode);
	}
}
