/*
 * Shows a parking-minder alarm popup for one vehicle. onCreate, or onNewIntent when a different
 * alarm arrives, reads the VIN, description and id from the intent and puts the vehicle's nickname
 * in quotes before the description. It then starts AlarmService for sound and a notification, and
 * shows the dialog, unless a call is ringing. The alarm ends through stopAlarm, which stops the
 * service and writes alarm=0 to the vehicle's parking_info row. The OK button, a pause, the
 * notification's "notification_cancelled" intent or an incoming call can each end it, and the
 * activity then finishes.
 */
package com.belretec.kmatelematicsapp.ui.parkminder;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;

public class AlarmReceiverActivity extends BaseActivity implements DialogInterface.OnDismissListener {

	/**
	 * Parking rows are keyed by vin; clearAlarmFlag finds the row's _id here before updating it.
	 */
	private Uri parkingInfoUri = Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info");
	static final String[] NICKNAME_PROJECTION = new String[] { "nickname" };


	private CallStateListener callStateListener;
	private KeyguardLock keyguardLock = null;
	private final int timeoutSeconds = 60;
	private final int timeoutMillis = timeoutSeconds * 1000;
	private final int initialDelay = 0;

	/**
	 * Data of the alarm on screen, replaced by each new alarm intent; alarmId stays -1 until an
	 * intent supplies one and is compared in onNewIntent to spot a repeat.
	 */
	private String vinNumber = "";
	private String alarmDescription = "";
	private int alarmId = -1;
	/**
	 * Non-null once a dialog has been built; onPause and onDestroy test it to decide whether to
	 * end the alarm.
	 */
	public PopupDialog dialog = null;
	private int callState = TelephonyManager.CALL_STATE_IDLE;

	ContentResolver contentResolver;

	// 닉네임을 조회함
	private String queryNickname() {


		// Takes the nickname from the first vehicle_list row whose vin equals vinNumber, so it
		// must run after vinNumber is set.
		ContentResolver cr = getContentResolver();
		DetailCursor cursor = new DetailCursor(cr.query(Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"),
				NICKNAME_PROJECTION, "vin=?", new String[] { vinNumber }, null));
		String nickname = "";
		// With no matching row the nickname stays "", and the description starts with a pair of
		// empty quotes.
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			nickname = cursor.getString(0);
		}
		if (cursor != null)
			cursor.close();
		return nickname;
	}

	private void showAlarmDialog() {
		// A new dialog is built on every call; its dismiss listener finishes the activity, so
		// closing it by any means ends the screen.
		dialog = new PopupDialog(this);
		dialog.setTitle(R.string.title_parking_minder);
		dialog.setMessage(alarmDescription);
		dialog.setIcon(R.drawable.popup_icon_exclamation);
		dialog.setOnDismissListener(this);
		dialog.setNeutralButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				stopAlarm();
				finish();
			}
		});

		dialog.show();
	}

	private void clearAlarmFlag() {
		// Only the first matching row is cleared; with no row nothing is written.
		DetailCursor cursor = new DetailCursor(getContentResolver().query(parkingInfoUri, new String[] { "_id" }, "vin=?",
				new String[] { vinNumber }, null));
		if ((cursor != null) && (cursor.moveToFirst())) {
			int id = cursor.getInt(0);
			ContentValues updatedValue = new ContentValues();
			// The flag is written as the string "0".
			updatedValue.put("alarm", String.valueOf(0));
			contentResolver.update(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), updatedValue,
					"_id=" + id, null);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	// 알람을 중지시킴
	private void stopAlarm() {

		// The service's onDestroy stops playback and cancels notification 0, so this silences the
		// alarm before the stored flag is cleared.
		stopService(new Intent(this, AlarmService.class));
		clearAlarmFlag();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.alarm);

		// Registers with the application object; onPause and onDestroy remove it again.
		KMATelematicsApplication.getInstance().addActivity(this);

		// 알림이 지워졌을 때 들어오는 호출
		if (getIntent() != null && getIntent().getAction() != null
				&& getIntent().getAction().equals("notification_cancelled")) {
			// The notification's delete intent carries no extras, so the alarm is ended before any
			// extras are read.
			stopAlarm();
			finish();
			return;
		}

		Bundle extras = getIntent().getExtras();
		AppLog.logDetail("\033[46mAlarmReceiverActivity onCreate bundle : (" + extras + ")\033[0m");

		// With no extras the fields keep "" and -1, yet the dialog is still shown below.
		if (extras != null) {
			vinNumber = extras.getString("vinNum");
			// For example nickname "Blue" and alarmDesc "Check car" give "\"Blue\"" then a newline
			// then "Check car".
			alarmDescription = "\"" + queryNickname() + "\"" + "\n" + extras.getString("alarmDesc");
			alarmId = extras.getInt("alarmID");
		}

		AppLog.logDetail("\033[46mAlarmReceiverActivity onCreate alarmDesc : (" + alarmDescription + ")\033[0m");
		callStateListener = new CallStateListener(this);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			callState = telephonyManager.getCallState();

			// When idle, both sound and dialog start; during a call (off-hook) only the silent
			// dialog shows; when ringing nothing starts, and the listener's ringing branch ends
			// the activity.
			if (callState == TelephonyManager.CALL_STATE_IDLE) {
				startAlarm(true);
			} else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				startAlarm(false);
			}
		}


		// clearAlarmFlag writes its update through this field.
		contentResolver = getContentResolver();

	}

	/**
	 * Only CALL_STATE_RINGING is acted on: it stops the service, clears the flag, closes the
	 * dialog and finishes, the same steps as pressing OK.
	 */
	public class CallStateListener extends PhoneStateListener {
		AlarmReceiverActivity activity;
		CallStateListener(AlarmReceiverActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// incomingNumber = 전화오는 번호
			case TelephonyManager.CALL_STATE_RINGING:
				stopService(new Intent(AlarmReceiverActivity.this, AlarmService.class));

				clearAlarmFlag();

				if (this.activity.dialog != null) {
					this.activity.dialog.dismiss();
				}
				this.activity.finish();
				break;
			}
		}

	};

	@SuppressLint("WrongConstant")
	public void startAlarm(boolean startService) {

		// The keyguard lock is made once and reused; onDestroy re-enables it.
		if (keyguardLock == null) {
			keyguardLock = ((KeyguardManager) getSystemService("keyguard")).newKeyguardLock("keyguard");
		}
		keyguardLock.disableKeyguard();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// These flags turn the screen on and keep the window shown while the alarm is up.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		if (startService) {
			// The service reads these extras only on its first start; a start while it runs keeps
			// the earlier alarm's data.
			Intent i = new Intent(this, AlarmService.class);
			i.putExtra("vinNum", vinNumber);
			i.putExtra("alarmDesc", alarmDescription);
			i.putExtra("alarmID", alarmId);
			startService(i);
		}

		showAlarmDialog();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Stops call-state callbacks so the listener does not act on a destroyed activity.
		if (telephonyManager != null && callStateListener != null) {
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}

		// The alarm is also ended here if a dialog exists and the application reports isConnecting
		// or isLockScreenOn.
		if(dialog!=null && (KMATelematicsApplication.getInstance().isConnecting() || KMATelematicsApplication.getInstance().isLockScreenOn())){
			dialog.dismiss();
			stopAlarm();
			finish();
		}

		KMATelematicsApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Every dismissal, including the ones from onPause and the call listener, ends here and
		// finishes the activity.
		dialog.dismiss();
		finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The notification's delete intent carries no alarm, and its tap sends this alarm's own intent
		// again (same request code and activity): the pause before this call has ended the alarm, as
		// onCreate's "notification_cancelled" branch does, and it is not started again.
		if (intent.getStringExtra("vinNum") == null || intent.getIntExtra("alarmID", -1) == alarmId) {
			return;
		}

		if (intent.getExtras() != null) {
			vinNumber = intent.getExtras().getString("vinNum");
			alarmDescription = "\"" + queryNickname() + "\"" + "\n" + intent.getExtras().getString("alarmDesc");
			// Storing the new id makes a repeat of this intent return early above.
			alarmId = intent.getExtras().getInt("alarmID");
		}
		AppLog.logDetail("\033[46mAlarmReceiverActivity onNewIntent alarmDesc : (" + alarmDescription + ")\033[0m");

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// The listener is registered again and the same call-state choice as in onCreate is
			// made; startAlarm replaces the dialog with a new one.
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			callState = telephonyManager.getCallState();
			if (callState == TelephonyManager.CALL_STATE_IDLE) {
				startAlarm(true);
			} else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				startAlarm(false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Any pause while a dialog exists ends the alarm, so it lasts only while this screen stays
		// in the foreground.
		if (dialog != null) {
			dialog.dismiss();
			stopAlarm();
			finish();
		}

		KMATelematicsApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
