/*
 * Shows an animated Bluetooth-connecting screen while the application reports a connection in
 * progress, then moves on to the screen that SpeedFormatter.resolveNextPageIntent picks. onCreate
 * binds the BluetoothConnection service and registers this activity as both engine listener and
 * service listener. onResume registers a broadcast receiver for status text, starts the animation,
 * asks the bound service to reconnect and decides whether to stay. navigateAway and the
 * failed-activation path leave in the same order: start the next screen, drop lock-screen mode,
 * unbind, then finish. The bind, unbind and service callbacks share the bound and
 * bluetoothConnection fields and keep them in step.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.BluetoothConnection;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;

public class BtConnectingActivity extends BaseActivity implements EngineDataManager.OnEngineDataListener,
		EngineDataManager.OnSimpleActivationListener, BluetoothConnection.ActivityListener {

	private ImageView connectingImage = null;
	/**
	 * Taken from connectingImage's background in onCreate; it stays null if onCreate finished
	 * early, which is why the posted stop calls check it.
	 */
	AnimationDrawable connectingAnimation = null;

	/**
	 * Filled from the "mode" extra; getString gives null when extras exist without that key.
	 */
	String mode = "";

	/**
	 * Set on first registration and checked in onDestroy, so unregisterReceiver runs only for a
	 * registered receiver; it is never reset.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Receive served data
	 */
	BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "data" extra of an "android.bluetooth.readdata" broadcast is read;
			// broadcasts without it are ignored.
			String status = intent.getStringExtra("data");
			if (status != null) {
				updateStatusText(status);
			}
		}
	};

	private void updateStatusText(String status){
		WRTextView tv = (WRTextView)findViewById(R.id.txt_bt_connecting);
		// Two values change the label: "httpRequestStarting" shows the request text and
		// "httpRequestEnd" restores the connecting text; any other value leaves it unchanged.
		if(status.equals("httpRequestStarting")){
			tv.setText(R.string.txt_bt_httpRequestStarting);
		}else if(status.equals("httpRequestEnd")){
			tv.setText(R.string.txt_bt_connecting);
		}
	}

	private void registerDataReceiver(){
		// onResume calls this on every resume; the flag stops a second registration, and the
		// receiver stays registered through pauses until onDestroy.
		if(receiverRegistered == false) {
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.bluetooth.readdata");
			this.registerReceiver(dataReceiver, filter);
		}
	}

	private void requestConnectionData(){
		// Both checks are needed because bound turns true as soon as the bind is requested, while
		// bluetoothConnection is set only when onServiceConnected runs; a resume before that skips
		// the reconnect.
		if(bound && (bluetoothConnection != null))
			bluetoothConnection.scheduleReconnect();
	}

	public void navigateAway(){
		KMATelematicsApplication.getInstance().setLockScreenOn(false);
		EngineDataManager engineDataManager = EngineDataManager.getInstance();
		engineDataManager.getLoginStatus();
		
		Intent toNextActivity;
		SpeedFormatter formater = new SpeedFormatter();
		// The next screen is chosen from the current VIN with the flag false; a null intent still
		// unbinds and finishes without starting anything.
		toNextActivity = formater.resolveNextPageIntent(this, EngineDataManager.getInstance().getVin(), false);
		if(toNextActivity != null) {
			toNextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toNextActivity);
		}

		unbindBluetoothService();

		// Undoes the registration made in onCreate; the vehicle-changed listener is cleared later,
		// in onDestroy.
		EngineDataManager.getInstance().setSimpleActivationListener(null);

		this.finish();
  	}

	@Override
	public void onConnectionChanged(boolean connect){
		AppLog.logVerbose("BtConnectingActivity::onBluetoothConnectionStatusChanged :" + connect);
		// Only a lost connection acts here: the connected VIN is cleared before leaving, and a
		// true value is ignored.
		if(!connect){
			EngineDataManager.getInstance().clearConnectedVin();
			navigateAway();
		}
	}

	boolean bound = false;
	BluetoothConnection bluetoothConnection = null;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			AppLog.logVerbose("BtConnectingActivity::service connected!!!");
			// A null binder or service leaves bluetoothConnection null. The binding itself stays
			// until unbindBluetoothService.
			if(service == null) {
				return;
			}
			BluetoothConnection.LocalBinder binder = (BluetoothConnection.LocalBinder) service;
			bluetoothConnection = binder.getService();
			if(bluetoothConnection == null){
				return;
			}

			bluetoothConnection.setActivityListener(BtConnectingActivity.this);
			// bound is set when the bind is requested. It is set again here because
			// onServiceDisconnected clears it and the service may connect again.
			bound = true;

			// If the attempt has already ended by the time the service arrives, there is nothing
			// to wait for and the screen leaves at once.
			if(KMATelematicsApplication.getInstance().isConnecting() == false){
				navigateAway();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if(bluetoothConnection != null){
				bluetoothConnection.setActivityListener(null);
			}
			bluetoothConnection = null;
			bound = false;
			AppLog.logVerbose("BtConnectingActivity::ServiceDisconnected.");
		}

	};



	void bindBluetoothService(){
		if(bound == false){
    		Intent service = new Intent(this, BluetoothConnection.class);
        	// bound takes bindService's result, so a failed bind leaves it false and a later call
        	// tries again.
        	bound = bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            AppLog.logVerbose("BtConnectingActivity::Binding!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    void unbindBluetoothService(){
		// bound is reset before unbinding, so repeated calls unbind only once. A bind still
		// pending is released too, so its onServiceConnected never comes.
		if(bound == true){
			bound = false;
			if(bluetoothConnection != null){
				bluetoothConnection.setActivityListener(null);
				bluetoothConnection = null;
			}
			unbindService(serviceConnection);
		}

		AppLog.logVerbose("BtConnectingActivity::Unbinding.");
  	}




	@Override
	public void onChange() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A login status of 4 or below finishes at once without binding, registering or setting
		// the layout; onDestroy then has nothing to release, because bound, receiverRegistered and
		// connectingImage keep their defaults.
		if(EngineDataManager.getInstance().getLoginStatus() <= 4){
			finish();
		} else {
			KMATelematicsApplication application = KMATelematicsApplication.getInstance();
			application.finishVehicleListActivity();
			application.finishAlarmActivities();
			application.addActivity(this);

			AppLog.logVerbose("BtConnectingActivity::onCreate!!!");

			EngineDataManager.getInstance().setSimpleActivationListener(this);
			bindBluetoothService();

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				mode = extras.getString("mode");
			}

			// hide keypad
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			setContentView(R.layout.bt_connecting_activity);

			connectingImage = (ImageView) findViewById(R.id.img_bt_connecting);
			connectingImage.setBackgroundResource(R.drawable.bt_connecting_animation);
			// The cast relies on bt_connecting_animation being an animation drawable; the
			// animation itself starts in onResume.
			connectingAnimation = (AnimationDrawable) connectingImage.getBackground();
			connectingImage.setVisibility(View.VISIBLE);

			((KMATelematicsApplication) this.getApplication()).setLockScreenOn(true);

			EngineDataManager.getInstance().setVehicleChangedListener(this);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		// remove this activity from the application's activity list
		KMATelematicsApplication.getInstance().removeActivity(this);

		// Covers exits that did not go through navigateAway; the bound check makes a second call
		// do nothing but log.
		unbindBluetoothService();

		EngineDataManager.getInstance().setVehicleChangedListener(null);
		if(connectingImage != null) {
			// The stop is posted to the image's queue like the start in onResume, so it runs after
			// any start already posted.
			connectingImage.post(new Runnable() {
				@Override
				public void run() {
					if(connectingAnimation != null)
						connectingAnimation.stop();
				}
			});
		}

		if(receiverRegistered == true){
			this.unregisterReceiver(dataReceiver);
		}
	}

	@Override
	public void onNotificationSimpleActivation(NotificationType evt,
			String content) {
		AppLog.logVerbose("BtConnectingActivity::cmd : " + evt.getValue());

		switch (evt.getValue()) {
			// A failed activation passes the notification content to resolveNextPageIntent, with
			// the flag true, in place of the stored VIN; both engine listeners are detached before
			// leaving.
			case NotificationType.FailedSimpleActivation: {
				SpeedFormatter formater = new SpeedFormatter();
				EngineDataManager.getInstance().setVehicleChangedListener(null);
				EngineDataManager.getInstance().setSimpleActivationListener(null);
				Intent toNextActivity = formater.resolveNextPageIntent(this, content, true);
				if(toNextActivity != null) {
					AppLog.logVerbose("BtConnectingActivity::onNotificationSimpleActivation");
					toNextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(toNextActivity);
				}

				KMATelematicsApplication.getInstance().setLockScreenOn(false);

				unbindBluetoothService();

				this.finish();

				super.onBackPressed();
			}
			break;

			default:
				break;
		}
	}


	@Override
	public void onNotificationVehicleChanged(NotificationType evt,
			String content) {
	}



	@Override
	public void onPause(){

		super.onPause();

		if(KMATelematicsApplication.getInstance().isUsbConnected() &&
				EngineDataManager.getInstance().getGenType() != 10){
			EngineDataManager.getInstance().clearConnectedVin();
		}
	}

	@Override
	public void onReceive(byte[] in) {
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume(){
		
		registerDataReceiver();
		
		// setVisible(true, true) resets the frames to the first one before the posted start runs.
		connectingAnimation.setVisible(true, true);
		connectingImage.setVisibility(View.VISIBLE);
		connectingImage.post(new Runnable() {
			@Override
			public void run() {
				connectingAnimation.start();
			}
		});

		requestConnectionData();

		// The screen stays, with lock-screen mode on, only while there is no USB link and the
		// application reports a connection in progress; otherwise it leaves through navigateAway
		// during this same resume.
		if(KMATelematicsApplication.getInstance().isUsbConnected() == false
				&& KMATelematicsApplication.getInstance().isConnecting()) {
				KMATelematicsApplication.getInstance().setLockScreenOn(true);
		}else{
			navigateAway();
		}

		super.onResume();
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop(){
        super.onStop();

		// The image is hidden on stop and shown again in onResume; the posted stop checks for null
		// like the one in onDestroy.
		connectingImage.setVisibility(View.GONE);
		connectingImage.post(new Runnable() {
			@Override
			public void run() {
				if(connectingAnimation != null)
					connectingAnimation.stop();
			}
		});
    }

}
