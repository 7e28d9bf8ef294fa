/*
 * Runs the start-up flow that picks and opens the next screen. onCreate forces an English locale,
 * starts TelematicsDataService and shows the intro layout. On each resume a rooted device blocks
 * launching and shows a rooting dialog, and this activity is that dialog's PopupCallback.
 * Otherwise launchNextActivity opens the activity chosen by resolveTargetActivity from the login
 * status. It starts it at once when the screen is off, or else posts a LaunchTask that fires one
 * second later. The shared readyToLaunch flag gates every launch path, and LaunchTask rereads it
 * when it runs.
 */
package com.belretec.kmatelematicsapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.TelematicsDataService;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;
import com.crashlytics.android.Crashlytics;

import java.util.Locale;

import io.fabric.sdk.android.Fabric;

public class Launcher extends BaseActivity implements PopupDialog.PopupCallback {
    KMATelematicsApplication application;
    Handler handler;

    /**
     * Starts true. onResume sets it false on a rooted device; onComplete sets it true again, or
     * false on the invalid-USB path. A false value persists across resumes until onComplete
     * changes it.
     */
    private boolean readyToLaunch = true;
    /**
     * Records whether the rooting dialog was shown. It is saved and restored under
     * "mDisplayRootingPopup" and cleared in onComplete.
     */
    private boolean rootingPopupShown = false;
    /**
     * True only from a full onCreate until onPause, so onResume shows the rooting dialog only
     * while the activity has not been paused.
     */
    private boolean activityActive = false;

    /**
     * Holds the last posted LaunchTask so onPause can remove it from the handler before it fires.
     */
    Runnable pendingLaunch;

    /**
     * Maps login status to a screen: 3 gives TermsActivity and 4 gives VehicleListActivity. With
     * 8, lock screen off gives HomeActivity; lock screen on gives ConnectionManagerActivity for
     * USB or BtConnectingActivity for BT. Status 8 with neither connection type, and every other
     * status, reach the final return and give LoginActivity.
     */
    private Class<?> resolveTargetActivity() {
        switch (EngineDataManager.getInstance().getLoginStatus()) {
            case 3:
                return TermsActivity.class;

            case 4:
                return VehicleListActivity.class;

            case 8:
                if (application.isLockScreenOn()) {
                    if (application.isUsbConnectionType()) {
                        return ConnectionManagerActivity.class;
                    } else if (application.isBtConnectionType()) {
                        return BtConnectingActivity.class;
                    }
                } else {
                    return HomeActivity.class;
                }
        }
        return LoginActivity.class;
    }

    /**
     * The dialog cannot be cancelled, and its only button kills this process, so the user cannot
     * dismiss it and stay in the app.
     */
    public void showInvalidUsbDialog(Context context) {
        PopupDialog alert = new PopupDialog(context);
        alert.setCancelable(false);
        alert.setIcon(R.drawable.popup_icon_exclamation);
        alert.setTitle(R.string.alert_invalid_usb_connection);
        alert.setMessageResource(R.string.alert_usb_connection_error_message);
        alert.setOkButton(R.string.txt_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Process.killProcess(Process.myPid());
                    }
                });
        alert.show();
    }

    /**
     * Returns true only when the first attached accessory matches fixed manufacturer and model
     * strings. A null accessory list gives false.
     */
    public boolean isUsbAccessoryAttached() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        Boolean accessoryIsConnected = false;
        UsbAccessory accessory = (accessories == null ? null : accessories[0]);
        if (accessory != null) {
            accessoryIsConnected = accessory.getManufacturer().equals(
                    "Hyundai Mobis")
                    && accessory.getModel().equals("TelematicsLite");
        }
        return accessoryIsConnected;
    }

    /**
     * Both branches end in starting the resolved activity, directly or through LaunchTask.
     */
    public void launchNextActivity() {

        // With the screen off, it starts the target immediately with CLEAR_TOP and finishes,
        // without checking readyToLaunch again.
        if (!DeviceUtils.isScreenOn(
                ((PowerManager) getSystemService(Context.POWER_SERVICE)))) {
            Class<?> targetActivity = resolveTargetActivity();
            Intent intent = new Intent(Launcher.this, targetActivity);
            // ConnectionManagerActivity receives the accessory-attached action, the same way
            // LaunchTask builds it.
            if (ConnectionManagerActivity.class.equals(targetActivity)) {
                intent.setAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();

        } else {
            AppLog.logDetail("Launcher:startApplicationRequest: "
                    + String.valueOf(resolveTargetActivity().toString()));
            // The target is fixed when the task is posted. The task checks readyToLaunch only when
            // it runs.
            pendingLaunch = new LaunchTask(Launcher.this, resolveTargetActivity());

            AppLog.logNormal("Launcher::post delayed Runnable");
            // onPause removes this callback, so pausing within the 1000 ms cancels the launch.
            handler.postDelayed(pendingLaunch, 1000);
        }

    }


    @Override
    public void onComplete() {
        readyToLaunch = true;
        rootingPopupShown = false;
        new TelematicsSettings().setDisplayRootWarning(this, false);

        if (application.isUsbConnected() && !application.isUsbConnectionType()) {
            // Here either condition is enough to take the lock-screen action. When neither holds,
            // the invalid-USB dialog blocks launching.
            if (application.isUsbServiceRunning() || application.isFirstLaunch()) {
                readyToLaunch = true;
                application.handleUsbAccessoryAction("com.belretec.usb_locksreen_only"); // Lock screen case
            } else {
                AppLog.logNormal("Launcher::hasPermission : " + application.hasUsbPermission());
                readyToLaunch = false;
                showInvalidUsbDialog(this);
            }
        }

        if (readyToLaunch) {
            launchNextActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The default locale and the resource configuration are replaced before any layout is
        // inflated, so later resource lookups use this locale.
        Locale loc = new Locale("en_US");
        Locale.setDefault(loc);
        Configuration config = new Configuration();
        config.locale = loc;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        Fabric.with(this, new Crashlytics());

        // When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes
        // without setting up its fields or service.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();

        } else {
            application = (KMATelematicsApplication) this.getApplication();

            setContentView(R.layout.launcher);
            findViewById(R.id.intro).setVisibility(View.VISIBLE);
            findViewById(R.id.lock_screen).setVisibility(View.GONE);
            startService(new Intent(Launcher.this, TelematicsDataService.class));

            handler = new Handler();
            activityActive = true;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logNormal("Launcher::onDestroy");
    }

    @Override
    protected void onPause() {
        // Cancels a delayed launch that has not fired, so a paused launcher does not start the
        // next screen.
        handler.removeCallbacks(pendingLaunch);
        activityActive = false;
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the rooting-dialog state saved by onSaveInstanceState under the same key.
        rootingPopupShown = savedInstanceState.getBoolean("mDisplayRootingPopup");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final SpeedFormatter rootingChecker = new SpeedFormatter();

        AppLog.logNormal("Launcher::onResume !");
        AppLog.logNormal("Launcher::   hasUSBPermission : "
                + application.hasUsbPermission());
        AppLog.logNormal("Launcher::   isApplicationRooted : "
                + rootingChecker.isDeviceRooted(this));
        AppLog.logNormal("Launcher::   mKmaTelematicsApplication.isUsbConnected() --- "
                + application.isUsbConnected());
        AppLog.logNormal("Launcher::   isUSBConnected --- "
                + isUsbAccessoryAttached());
        AppLog.logNormal("Launcher::   mKmaTelematicsApplication.isHUConnectionTypeUSB() --- "
                + application.isUsbConnectionType());
        AppLog.logNormal("Launcher::   mKmaTelematicsApplication.isUSBAlreadyRunning(000) "
                + application.isUsbServiceRunning());

        AppLog.logNormal("Launcher::   mKmaTelematicsApplication.isInitLaunch() " + application.isFirstLaunch());

        // A rooted device always blocks launching. The dialog appears only while activityActive is
        // true, and its completion resumes the flow through onComplete.
        if (rootingChecker.isDeviceRooted(this)) {
            readyToLaunch = false;
            if (activityActive) {
                rootingChecker.showRootedDialog(this, this);

                rootingPopupShown = true;
            }
        } else if (application.isUsbConnected() && !application.isUsbConnectionType()) {
            // Unlike onComplete, this path needs both conditions and shows no invalid-USB dialog
            // when they fail.
            if (application.isUsbServiceRunning() && application.isFirstLaunch()) {
                readyToLaunch = true;
                application.handleUsbAccessoryAction("com.belretec.usb_locksreen_only"); // Lock screen case
            }
        }

        // readyToLaunch keeps its last value here, so a false set earlier still blocks launching
        // until onComplete sets it again.
        if (readyToLaunch) {
            launchNextActivity();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mDisplayRootingPopup", rootingPopupShown);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runnable that starts the next activity and finishes the given one
     */
    private class LaunchTask implements Runnable {
        private final Activity activity;
        private final Class<?> targetActivity;

        /**
         * Rejects a null activity, because run always calls finish on it.
         */
        public LaunchTask(Activity a, Class<?> targetActivity) {
            this.activity = a;
            this.targetActivity = targetActivity;

            if (this.activity == null) {
                throw new NullPointerException();
            }
        }

        @Override
        public void run() {
            Context context = this.activity;
            if (targetActivity != null) {
                if (readyToLaunch) {
                    AppLog.logNormal("Launcher::send next activity : "
                            + targetActivity.toString());
                    Intent intent = new Intent(context, targetActivity);

                    // LoginActivity gets PREVIOUS_IS_TOP and BROUGHT_TO_FRONT.
                    // ConnectionManagerActivity gets the accessory-attached action and no flags.
                    // Every other target gets CLEAR_TOP.
                    if (targetActivity.equals(LoginActivity.class)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    } else if (targetActivity.equals(LoginActivity.class)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (targetActivity.equals(ConnectionManagerActivity.class)) {
                        intent.setAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // This is the enclosing Launcher's startActivity, whatever activity was passed
                    // to the task.
                    startActivity(intent);
                }
            }

            // Call finish() of activity
            activity.finish();
        }
    }

}
