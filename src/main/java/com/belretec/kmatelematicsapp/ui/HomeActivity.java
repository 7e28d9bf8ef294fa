/*
 * Shows the main menu after login and routes each tap to another screen or to an error dialog.
 * onCreate points every menu tile and its image at onClick, or finishes at once while the lock
 * screen is on. Each onResume stamps the resume time, rebuilds icons and labels from the engine's
 * gen type, activation status and connected VIN, clears the launch guard and may show a scheduled
 * DTC dialog. onClick reads the eserviceExpired flag that updateMenuLayout leaves behind. It also
 * uses launchingActivity to drop taps while a screen or error dialog is opening. Back opens a quit
 * dialog whose Yes path depends on the VIN and USB state.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.awards.AwardsActivity;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.DealerAppointmentActivity;
import com.belretec.kmatelematicsapp.ui.mycarzone.MyCarZoneActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.DetailLocationActivity;
import com.belretec.kmatelematicsapp.ui.send2car.Send2CarActivity;
import com.belretec.kmatelematicsapp.ui.settings.SettingActivity;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.AppLog;

/**
 * The screen displayed after the user logs in.
 * It provides icons for the user to select functions and apps.
 */

public class HomeActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * Prefix put before every AppLog message written by this class.
	 */
	private final String logTag = "HomeActivity::";

	// indicate true when displays eservice_expired layout or not.
	private boolean eserviceExpired = false;

	/**
	 * The time when the CarZONE logo was last clicked.
	 */
	private long lastLogoClickTime = -1;

	/**
	 * If true, another Activity is being launched.
	 * To avoid launching too many Activities, other button inputs are blocked while an Activity is launching.
	 */
	private boolean launchingActivity = false;

	/**
	 * Wall-clock time in milliseconds of the last onResume. onPause sets it to 0, and onClick
	 * ignores taps while it is 0 or less than 500 ms old.
	 */
	private long lastResumeTime = 0;

	/**
	 * Dialog asking whether to quit
	 */
	private PopupDialog quitDialog = null;

	/**
	 * Dialog displayed for a scheduled DTC
	 */
	private PopupDialog dtcDialog = null;

	/**
	 * TypedValue scales dp by the screen density and the result is rounded, so 20 dp at density
	 * 2.0 gives 40 px.
	 */
	private int dpToPx(int dp, DisplayMetrics displayMetrics) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
	}
	/**
	 * Display the scheduled DTC warning dialog
	 */
	private void showDtcWarning() {
		// The dialog appears only while the engine reports a scheduled DTC. Both the cancel path
		// and the OK button call setScheduledDtcEnabled(false).
		if (EngineDataManager.getInstance().getScheduledDtcStatus() == true) {
			// The instance is reused across resumes. onPause dismisses it if it is showing, and
			// the next onResume calls this method again.
			if (dtcDialog == null) {
				dtcDialog = new PopupDialog(this);
			}

			dtcDialog.setIcon(R.drawable.popup_icon_exclamation);

			dtcDialog.setMessageResource(R.string.message_scheduled_dtc);

			dtcDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					EngineDataManager.getInstance().setScheduledDtcEnabled(false);
				}
			});

			dtcDialog.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					EngineDataManager.getInstance().setScheduledDtcEnabled(false);
				}
			});

			dtcDialog.show();

		}

	}

	/**
	 * The gen type the menu is laid out and dispatched for. When feature 0 is off the value 10 is
	 * used, which always falls into the default layout.
	 */
	private int menuGenType() {
		int currentGenType = 10;
		if (EngineDataManager.getInstance().isFeatureEnabled(0)){
			currentGenType = EngineDataManager.getInstance().getGenType();
		}
		return currentGenType;
	}

	/**
	 * Runs on every resume, so a change in gen type, activation status or connected VIN shows up
	 * whenever the screen returns.
	 */
	private void updateMenuLayout() {
		int currentGenType = menuGenType();
		ImageView carzoneImage = (ImageView) findViewById(R.id.img_my_carzone);
		TextView carzoneText = (TextView) findViewById(R.id.txt_my_carzone);
		TextView txtCarInfo = (TextView) findViewById(R.id.txt_vehicle_info);

		RelativeLayout mainDealer = (RelativeLayout) findViewById(R.id.main_dealer);
		RelativeLayout mainAwards = (RelativeLayout) findViewById(R.id.main_awards);
		ImageView dealerAwardsImage = (ImageView) findViewById(R.id.img_awards);
		TextView dealerAwardsText = (TextView) findViewById(R.id.txt_awards);

		// Get references to images for roadside assist and dealer appointments
		ImageView imageRoadsideAssist = (ImageView) findViewById(R.id.img_roadsid_assist);
		ImageView imageDealerAppointments = (ImageView) findViewById(R.id.img_dealer);

		// The flag is set only by an activation status of exactly "C"; any other value, including
		// null, clears it. onClick later reads this field to block the locked tiles.
		eserviceExpired = "C".equals(EngineDataManager.getInstance().getVehicleActStatus());

		boolean isDemoMode = false;
		int roadsideAssistDrawable;
		int dealerAppointmentDrawable;
		int awardsDrawable;

		// Demo mode only picks the locked icon variants. onClick checks the expired flag and the
		// connected VIN separately.
		isDemoMode = eserviceExpired || EngineDataManager.getInstance().hasConnectedVin();

		// Choose 'locked' icons corresponding to demo/eservice expired states;
		// otherwise choose the standard functional icons
		if (true == isDemoMode) {
			roadsideAssistDrawable = R.drawable.roadside_locked_selector;
			dealerAppointmentDrawable = R.drawable.dealer_locked_selector;
			awardsDrawable = R.drawable.awards_locked_selector;
		} else {
			roadsideAssistDrawable = R.drawable.roadside_selector;
			dealerAppointmentDrawable = R.drawable.dealer_selector;
			awardsDrawable = R.drawable.awards_selector;
		}

		// In gen type 0 the My CarZone tile becomes dealer appointment and the dealer tile is
		// hidden. Every other value, including the 10 used when feature 0 is off, takes the
		// default layout.
		switch (currentGenType) {
			case 0:
				carzoneImage.setImageResource(R.drawable.maintenance_selector);
				carzoneText.setText(R.string.title_dealer_appointment);
				txtCarInfo.setText(R.string.title_vehicle_info);
				mainDealer.setVisibility(View.GONE);
				mainAwards.setVisibility(View.VISIBLE);

				// Gives the awards tile a 20 dp right margin here. The default branch resets it to
				// 0, so a gen type change between resumes leaves no stale margin.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainAwards.getLayoutParams();
				layoutParams.setMargins(0, 0, dpToPx(20, getResources().getDisplayMetrics()), 0);
				mainAwards.setLayoutParams(layoutParams);

				// In this layout both the vehicle info lock and the alerts lock follow the expired
				// flag.
				if (false == eserviceExpired) {
					findViewById(R.id.img_vehicle_info_lock).setVisibility(View.GONE);
					findViewById(R.id.img_alerts_lock).setVisibility(View.GONE);
				} else {
					findViewById(R.id.img_vehicle_info_lock).setVisibility(View.VISIBLE);
					findViewById(R.id.img_alerts_lock).setVisibility(View.VISIBLE);
				}

				break;

			// show 'My CarZone'
			default:
				carzoneImage.setImageResource(R.drawable.my_carzone_selector);
				carzoneText.setText(R.string.title_my_car_zone);
				txtCarInfo.setText(R.string.title_vehicle_info);

				dealerAwardsText.setText(R.string.title_awards);
				// Only the default layout sets the awards image, so in gen type 0 it keeps
				// whatever image it had before.
				dealerAwardsImage.setImageResource(awardsDrawable);

				mainAwards.setVisibility(View.VISIBLE);
				mainDealer.setVisibility(View.VISIBLE);

				// Switch cases share one scope, so this reuses the layoutParams variable declared
				// in case 0 and assigns it here before use.
				layoutParams = (LinearLayout.LayoutParams) mainAwards.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				mainAwards.setLayoutParams(layoutParams);

				if (false == eserviceExpired) {
					findViewById(R.id.img_vehicle_info_lock).setVisibility(View.GONE);
				} else {
					findViewById(R.id.img_vehicle_info_lock).setVisibility(View.VISIBLE);
				}

				// The alerts lock stays hidden in the default layout whatever the activation
				// status.
				findViewById(R.id.img_alerts_lock).setVisibility(View.GONE);

				break;
		}

		// These two icons are set after the switch, so they follow demo mode in both layouts.
		imageRoadsideAssist.setImageResource(roadsideAssistDrawable);
		imageDealerAppointments.setImageResource(dealerAppointmentDrawable);
	}

	/**
	 * Display the error dialog
	 * Display the message corresponding to the errorMessage ID parameter
	 * in the dialog window.
	 * @param errorMessage resource ID for the error message to display as dialog
	 */
	private void showErrorDialog(int errorMessage) {
		// A new dialog is built on each call. Its dismissal calls this activity's onDismiss, which
		// clears launchingActivity so taps work again after the error.
		PopupDialog errorDialog = new PopupDialog(this);

		errorDialog.setIcon(R.drawable.popup_icon_exclamation);

		errorDialog.setMessageResource(errorMessage);

		errorDialog.setOnDismissListener(this);

		errorDialog.setNeutralButton(R.string.txt_ok, null);

		errorDialog.show();
	}

	/**
	 * Transition to Send2CarActivity screen
	 */
	private void openSend2Car() {
		Intent allpoiintent = new Intent(this, Send2CarActivity.class);
		startActivity(allpoiintent);
	}

	/**
	 * Transition to Parking Minder screen
	 */
	private void openParkingMinder() {
		// Only _id is queried, because just the row count matters. Extra value 2 is sent when at
		// least one parking row exists, and 3 when there is none or the cursor is null.
		Uri myUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info");
		Cursor mCur = getContentResolver().query(myUri, new String[] { "_id" }, null, null, null);

		Intent intent = new Intent(this, DetailLocationActivity.class);
		if (mCur != null && mCur.getCount() > 0) {
			intent.putExtra("DetailLocationActivity", 2);
		} else {
			intent.putExtra("DetailLocationActivity", 3);
		}

		startActivity(intent);

		// The cursor is only needed for its count, so it is closed once the intent is sent.
		if (mCur != null)
			mCur.close();

	}

	@Override
	public void onBackPressed() {
		AppLog.logDetail(logTag + "onBackPressed##");

		// Created lazily. The dismiss listener below sets it back to null, so the next back press
		// after a dismissal builds a fresh dialog.
		if (quitDialog == null) {
			quitDialog = new PopupDialog(this);
		}
		quitDialog.setIcon(R.drawable.popup_icon_question);
		quitDialog.setMessageResource(R.string.message_quit_warning);

		quitDialog.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// With a connected VIN, Yes sends a USB detach and returns to LoginActivity,
				// clearing the screens above it. With USB connected it sends a detach and finishes
				// every registered activity. Otherwise it finishes them all and kills the process.
				if (EngineDataManager.getInstance().hasConnectedVin()) {
					((KMATelematicsApplication) getApplication()).sendUsbDetached();
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (KMATelematicsApplication.getInstance().isUsbConnected()) {
					((KMATelematicsApplication) getApplication()).sendUsbDetached();
					((KMATelematicsApplication) getApplication()).finishAllActivities();
				} else {
					((KMATelematicsApplication) getApplication()).finishAllActivities();
					// Kill this process
					android.os.Process.killProcess(android.os.Process.myPid());
				}

			}
		});

		quitDialog.setCancelButton(R.string.txt_no, null);

		quitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clears the launch guard as well, so the menu takes taps again once the quit
				// dialog closes.
				dialog.dismiss();
				quitDialog = null;
				launchingActivity = false;
			}
		});

		quitDialog.show();
	}

	@Override
	public void onClick(View view) {
		AppLog.logDetail(logTag + "onClick## mLaunchActivity : " + launchingActivity);

		// A tap that arrives while a previous tap is still opening a screen or dialog is dropped.
		if (launchingActivity) {
			return;
		}

		// Clicks are ignored while paused and shortly after resuming
		if ((lastResumeTime == 0) || (System.currentTimeMillis() - lastResumeTime < 500)) {
			// Resumed at 10000 ms, a tap at 10300 ms is 300 ms later and is ignored, while one at
			// 10600 ms goes through.
			return;
		}

		// The gen type of the displayed layout, so the click matches it.
		int currentGenType = menuGenType();

		// Set before the switch, so any branch that opens something blocks further taps. Branches
		// that open nothing reset it, error dialogs reset it on dismiss, and onResume resets it on
		// return.
		launchingActivity = true;

		Intent intent = null;

		switch (view.getId()) {
			case R.id.main_logo:

				long currentTime = System.currentTimeMillis();

				// Two logo taps less than 250 ms apart open admin settings. Taps at 1000 and 1200
				// ms are 200 ms apart and open it, while taps at 1000 and 1300 ms only record the
				// second time. The starting value of -1 makes a single first tap never qualify.
				if (currentTime - lastLogoClickTime < 250) {
					// Resetting to -1 means a third quick tap does not reopen the screen; a new
					// pair is needed.
					lastLogoClickTime = -1;

					intent = new Intent(this, AdminSettingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					lastLogoClickTime = currentTime;
					launchingActivity = false;
				}

				break;

			case R.id.main_vehicle_info:
			case R.id.img_vehicle_info:
				if (eserviceExpired) {
					showErrorDialog(R.string.error_eservice_expired_msg);
				} else {
					Intent vehicleInfo = new Intent(this, VehicleInfoActivity.class);
					startActivity(vehicleInfo);
				}
				break;

			case R.id.main_my_carzone:
			case R.id.img_my_carzone:
				switch (currentGenType) {
					// display 'Dealer Appointment' screen
					case 0:
						// In gen type 0 this tile is dealer appointment and is blocked when
						// expired. The default My CarZone screen opens regardless of expiry.
						if (eserviceExpired) {
							showErrorDialog(R.string.error_eservice_expired_msg);
						} else {
							intent = new Intent(this, DealerAppointmentActivity.class);
							startActivity(intent);
						}

						break;

					// display 'My CarZone' screen
					default:
						intent = new Intent(this, MyCarZoneActivity.class);

						startActivity(intent);

						break;
				}
				break;

			case R.id.main_my_pois:
			case R.id.img_my_pois:
				// Google Play services required for Send2Car
				if (DeviceUtils.checkPlayServices(this)) {
					openSend2Car();
				} else {
					// Play services are unavailable, so nothing opens; clearing the guard keeps
					// later taps working.
					launchingActivity = false;
				}
				break;

			case R.id.main_parking_minder:
			case R.id.img_parking_minder:
				// Google Play services required for Parking Minder
				if (DeviceUtils.checkPlayServices(this)) {
					openParkingMinder();
				} else {
					launchingActivity = false;
				}
				break;

			case R.id.main_roadsid_assist:
			case R.id.img_roadsid_assist:
				// Roadside, dealer and awards check expiry before the connected VIN, so an expired
				// account sees the expired message even in demo mode.
				if (eserviceExpired) {
					showErrorDialog(R.string.error_eservice_expired_msg);
				} else if (EngineDataManager.getInstance().hasConnectedVin()) {
					showErrorDialog(R.string.error_demo_limit_msg);
				} else {
					intent = new Intent(this, RoadsideAssistActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.main_dealer:
			case R.id.img_dealer:
				if (eserviceExpired) {
					showErrorDialog(R.string.error_eservice_expired_msg);
				} else if (EngineDataManager.getInstance().hasConnectedVin()) {
					showErrorDialog(R.string.error_demo_limit_msg);
				} else {
					intent = new Intent(this, DealerAppointmentActivity.class);
					startActivity(intent);
				}

				break;

			case R.id.main_awards:
			case R.id.img_awards:
				if (eserviceExpired) {
					showErrorDialog(R.string.error_eservice_expired_msg);
				} else if (EngineDataManager.getInstance().hasConnectedVin()) {
					showErrorDialog(R.string.error_demo_limit_msg);
				} else {
					intent = new Intent(this, AwardsActivity.class);
					startActivity(intent);
				}

				break;


			case R.id.main_settings:
			case R.id.img_settings:
				// Settings opens without any expiry or demo check.
				intent = new Intent(this, SettingActivity.class);

				startActivity(intent);

				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.logDetail(logTag + "onCreate##");
		// With the lock screen on, the activity finishes without setting a layout, registering
		// with the application or wiring listeners.
		if (KMATelematicsApplication.getInstance().isLockScreenOn()){
			if (!isFinishing()){
				finish();
			}
		}else{
		setContentView(R.layout.home_activity);

		// onDestroy undoes this registration with removeActivity.
		KMATelematicsApplication.getInstance().addActivity(this);

		// Each tile's container and its image both route here, and onClick handles each pair in
		// one shared case.
		findViewById(R.id.main_my_pois).setOnClickListener(this);
		findViewById(R.id.main_parking_minder).setOnClickListener(this);
		findViewById(R.id.img_my_pois).setOnClickListener(this);
		findViewById(R.id.img_parking_minder).setOnClickListener(this);
		findViewById(R.id.main_roadsid_assist).setOnClickListener(this);
		findViewById(R.id.main_my_carzone).setOnClickListener(this);
		findViewById(R.id.main_vehicle_info).setOnClickListener(this);
		findViewById(R.id.img_roadsid_assist).setOnClickListener(this);
		findViewById(R.id.img_my_carzone).setOnClickListener(this);
		findViewById(R.id.img_vehicle_info).setOnClickListener(this);
		findViewById(R.id.main_settings).setOnClickListener(this);
		findViewById(R.id.img_settings).setOnClickListener(this);
		findViewById(R.id.main_awards).setOnClickListener(this);
		findViewById(R.id.main_dealer).setOnClickListener(this);
		findViewById(R.id.img_awards).setOnClickListener(this);
		findViewById(R.id.img_dealer).setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		AppLog.logDetail(logTag + "onDestroy##");

		reconnectIfNeeded();

		super.onDestroy();

		KMATelematicsApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Registered by showErrorDialog, so closing an error dialog re-enables the menu.
		launchingActivity = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent that brings this activity forward closes any open quit dialog.
		if (quitDialog != null)
			quitDialog.dismiss();

		AppLog.logDetail(logTag + "onNewIntent##");
	}

	@Override
	protected void onPause() {
		// A zero makes onClick ignore taps until the next onResume stamps a time.
		lastResumeTime = 0;

		AppLog.logDetail(logTag + "onPause");

		if (isFinishing()) {
			AppLog.logDetail(logTag + "onPause##call isFinishing in onPause");
		}

		// A DTC dialog closed here is shown again by showDtcWarning on resume if the engine still
		// reports a scheduled DTC.
		if (dtcDialog != null && dtcDialog.isShowing())
			dtcDialog.dismiss();

		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastResumeTime = System.currentTimeMillis();
		// The layout runs before any tap can pass the 500 ms gate, so eserviceExpired is current
		// when onClick reads it.
		updateMenuLayout();
		AppLog.logDetail(logTag + "onResume##");

		launchingActivity = false;

		// Clears any vehicle-changed listener registered with the engine while this screen is in
		// front.
		EngineDataManager.getInstance().setVehicleChangedListener(null);

		((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();

		showDtcWarning();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
