/*
 * Runs the settings screen. It shows the auto-login email, the app version and the current
 * vehicle's nickname, and it wires buttons for scheduled diagnostics, data reset, logout, change
 * vehicle and help, plus a hidden tap sequence that opens admin settings. The shared busy flag is
 * set when an action starts and cleared by onDismiss of the confirm dialogs or by onResume, so
 * repeated taps do nothing in between. A reset goes from the confirm dialog to resetVehicleData,
 * which shows a spinner, cancels any parking alarm, deletes the VIN's rows in one provider batch
 * and then shows a result dialog.
 */
package com.belretec.kmatelematicsapp.ui.settings;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.AdminSettingActivity;
import com.belretec.kmatelematicsapp.ui.BaseActivity;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.VehicleListActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.AlarmReceiverActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.AlarmService;
import com.belretec.kmatelematicsapp.ui.widget.CommonUITitleBar;
import com.belretec.kmatelematicsapp.ui.widget.WRButton;
import com.belretec.kmatelematicsapp.ui.widget.WRTextView;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.SpeedFormatter;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener,
        View.OnTouchListener, CommonUITitleBar.OnTitleBarButtonClickListener {

    /**
     * Projection for refreshVehicleName; the nickname is read back as column index 0.
     */
    static final String[] nicknameProjection = {
            "nickname"
    };

    TextView devSettingsView;
    PackageInfo packageInfo;
    String email;
    private final int baseValue = 0;
    /**
     * Created lazily by showResetProgress and reused by later resets; resetVehicleData dismisses
     * it in its finally block.
     */
    PopupDialog progressDialog = null;

    /**
     * Set before any action runs so further taps are ignored. It is cleared by onDismiss, because
     * both confirm dialogs use this activity as dismiss listener, and by onResume after returning
     * from a launched activity.
     */
    boolean busy = false;
    /**
     * Holds the time of the latest onResume and drops to 0 in onPause; the title bar buttons need
     * it non-zero and more than 500 ms old.
     */
    private long pausedAt = 0;
    private long createdAt = 0;

    /**
     * Progress through the hidden admin sequence: right taps move it from 0 to 3, left taps from 3
     * to 6, right taps from 6 to 8, and reaching 8 opens admin settings.
     */
    int devTapCount = 0;
    /**
     * Time of the last accepted hidden-area tap; the next tap must come within the allowed window
     * of it.
     */
    long lastDevTapTime = -1;

    /**
     * Fills the email field from SpeedFormatter's auto-login email; when that is null the field
     * keeps its layout text, which logout later sends.
     */
    private void loadEmail() {
        WRTextView emailText = (WRTextView) this.findViewById(R.id.txt_email_addr);
        this.email = new SpeedFormatter().getAutoLoginEmail();

        if (this.email != null) {
            emailText.setText(email);
        }
    }

    private void setupTitleBar(String pageTitle) {
        CommonUITitleBar cp = (CommonUITitleBar) this.findViewById(R.id.__title_view__);
        // back (512) and home (2) buttons
        cp.setType(514);
        cp.setOnTitleBarButtonClickListener(this);
        cp.setTitle(pageTitle);
    }

    /**
     * Queues a delete of the photos URI with no selection, so unlike the VIN-filtered deletes it
     * is not limited to the current vehicle.
     */
    private void addPhotoDeletion(ArrayList<ContentProviderOperation> operations) {
        ContentProviderOperation operation =
                ContentProviderOperation
                        .newDelete(Uri.parse("content://com.belretec.provider.kmatelematicsapp/photos"))
                        .build();
        operations.add(operation);
    }

    /**
     * Only appends an operation; nothing is deleted until applyBatch runs. With withVin the delete
     * is limited to rows whose vin matches the current VIN, without it the whole URI is targeted.
     */
    private void addResetOperation(ArrayList<ContentProviderOperation> operations, Uri uri,
            boolean withVin) {
        String vin = EngineDataManager.getInstance().getVin();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(uri);
        if (withVin) {
            builder.withSelection("vin=?", new String[] {
                    vin
            });
            AppLog.logVerbose(" ----- Resseting data for vin : " + vin + " ----- ");
        }
        ContentProviderOperation operation = builder.build();
        operations.add(operation);
    }

    /**
     * Looks up the nickname of the current VIN in vehicle_list and shows the first match. When
     * there is no match it logs and prints a trace, and the old text stays. It runs in onCreate
     * and onResume, so a vehicle change made on another screen shows on return.
     */
    private void refreshVehicleName() {
        WRTextView selectedVinNameTxt = (WRTextView) this.findViewById(R.id.txt_vehicle_name);

        String vin = EngineDataManager.getInstance().getVin();
        DetailCursor cursor = new DetailCursor(getContentResolver().query(Uri
                .parse("content://com.belretec.provider.kmatelematicsapp/vehicle_list"), nicknameProjection,
                "vin=?", new String[] {
                        vin
        }, null));

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String trim = cursor.getString(0);
            selectedVinNameTxt.setText(trim);
        } else {
            AppLog.logTrace("Cannot get the selectedVinName : " + vin);
            Throwable fillInStackTrace = new Exception("TEST");
            fillInStackTrace.printStackTrace();
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Yes dismisses the dialog and starts the reset. Both buttons dismiss, and the dismiss
     * listener clears busy in either case.
     */
    private void showResetConfirm() {
        PopupDialog resetDialog = new PopupDialog(this);
        resetDialog.setIcon(R.drawable.popup_icon_question);
        resetDialog.setMessageResource(R.string.message_reset_data);
        resetDialog.setOnDismissListener(this);
        resetDialog.setCancelButton(R.string.txt_no, null);
        resetDialog.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resetVehicleData();
            }
        });
        resetDialog.show();
    }

    /**
     * Spinner first, then build the batch. cancelParkingAlarm must read parking_info before
     * applyBatch deletes that VIN's row, because the row's _id is the request code needed to
     * cancel the alarm.
     */
    private void resetVehicleData() {
        showResetProgress();

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        addPhotoDeletion(operations);
        cancelParkingAlarm();
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), true);
        addResetOperation(operations, Uri.parse("content://com.belretec.provider.kmatelematicsapp/send2car/jsondata"),
                false);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/curfew"), true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/speed"), true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/mycarzone/geofence"), true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/health"),
                true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/maintenance"), true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/overview"), true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/vehicleinfo/mytrip"), true);
        addResetOperation(operations,
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"), true);

        // All queued deletes go to the provider authority in one applyBatch call. On any exception
        // the error is logged and the list is cleared, and the finally block still closes the
        // spinner and shows the result dialog, so the user sees the same confirmation either way.
        try {
            ContentResolver cr = this.getContentResolver();
            cr.applyBatch("com.belretec.provider.kmatelematicsapp", operations);

            AppLog.logVerbose(" ----- Resseting data shoould be done ----- ");

        } catch (Exception e) {
            AppLog.logVerbose("SettingActivity::resetVehicleInfo##Delete Error!!!!" + String.format("%s: %s", e.toString(), e.getMessage()));
            operations.clear();
        } finally {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            showResetResult();
        }
    }

    /**
     * Reads the _id and alarm columns of the VIN's parking_info row. When alarm parses to a
     * positive integer it stops AlarmService, cancels notification 0 and cancels the scheduled
     * PendingIntent. AlarmManager.cancel matches PendingIntents by equality, which includes the
     * request code, so the intent is rebuilt with rowId and the same target.
     */
    private void cancelParkingAlarm() {
        Context context = this;
        String vin = EngineDataManager.getInstance().getVin();
        DetailCursor parkingCursor = new DetailCursor(this.getContentResolver().query(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"),
                new String[] {
                        "_id", "alarm"
                },
                "vin=?", new String[] {
                    vin
                }, null));

        if (parkingCursor != null && parkingCursor.getCount() > 0) {
            parkingCursor.moveToFirst();
            int rowId = parkingCursor.getInt(0);
            // Remove Parking Alarm
            if (parkingCursor.getString(1) != null
                    && (Integer.valueOf(parkingCursor.getString(1)) > 0)) {
                NotificationManager nm = null;

                nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    context.stopService(new Intent(context, AlarmService.class));
                    nm.cancel(0);
                }

                AlarmManager am = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context,
                        AlarmReceiverActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pi = PendingIntent.getActivity(context, rowId, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pi);
            }
        }

        parkingCursor.close();

    }

    /**
     * Clears EngineDataManager's cached vehicle data before confirming. The OK button has no
     * listener and no dismiss listener is set, because busy was already cleared when the confirm
     * dialog closed.
     */
    private void showResetResult() {


        EngineDataManager.getInstance().resetCachedVehicleData();

        PopupDialog resetResultDialog = new PopupDialog(this);
        resetResultDialog.setIcon(R.drawable.popup_icon_check);
        resetResultDialog.setMessageResource(R.string.vehicle_reset_confirm_msg);
        resetResultDialog.setNeutralButton(R.string.txt_ok, null);
        resetResultDialog.show();
    }

    /**
     * Same pattern as the reset confirm: Yes dismisses and logs out, and dismissal in any form
     * clears busy.
     */
    private void showLogoutConfirm() {
        PopupDialog logoutDialog = new PopupDialog(this);
        logoutDialog.setIcon(R.drawable.popup_icon_question);
        logoutDialog.setMessageResource(R.string.message_logout_warning);
        logoutDialog.setOnDismissListener(this);
        logoutDialog.setCancelButton(R.string.txt_no, null);
        logoutDialog.setOkButton(R.string.txt_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        logoutDialog.show();
    }

    /**
     * Passes the text currently shown in the email field, as set by loadEmail, rather than the
     * email field of the activity.
     */
    private void logout() {
        WRTextView emailText = (WRTextView) this.findViewById(R.id.txt_email_addr);
        SpeedFormatter logoutMgr = new SpeedFormatter();
        logoutMgr.logout(this, emailText.getText().toString());
    }

    /**
     * A non-cancelable spinner keeps the user from closing it while the batch runs; the instance
     * is reused across resets.
     */
    private void showResetProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new PopupDialog(this);
        }
        this.progressDialog.showIconSpinner();
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.getString(R.string.txt_resetting_vehicle_data));
        this.progressDialog.show();
    }

    /**
     * 512 is back (finish) and 2 is home (HomeActivity with CLEAR_TOP). Both need the screen
     * resumed for more than 500 ms: a tap 300 ms after onResume, or any tap while paused, is
     * ignored.
     */
    @Override
    public void onTitleBarButtonClick(int button) {
        switch (button) {
            case 512:
                if (!busy && pausedAt > 0
                        && (System.currentTimeMillis() - pausedAt) > 500) {
                    busy = true;
                    finish();
                }
                break;

            case 2:
                if (!busy && pausedAt > 0
                        && (System.currentTimeMillis() - pausedAt) > 500) {
                    busy = true;
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Tapping the logo resets the hidden sequence to its start.
            case R.id.img_logo:
                this.devTapCount = 0;
                break;
            // Hidden tap sequence on the left and right areas opens the admin settings.
            case R.id.dev_left:
                // Left taps only advance the count from 3 up to 6. The window is 1500 ms, or 3000
                // ms for the first left tap at count 3. A late tap changes neither the count nor
                // lastDevTapTime, and only a logo tap returns the count to 0.
                long tapTime = System.currentTimeMillis();
                AppLog.logDetail("adminMode#" + this.devTapCount);
                int tapDelay = 1500;
                if (this.devTapCount == 3) {
                    tapDelay = 3000;
                }
                if (tapTime - this.lastDevTapTime < tapDelay) {
                    AppLog.logTrace("devSettinsLaunch : " + this.devTapCount);
                    if (this.devTapCount >= 3 && this.devTapCount < 6) {
                        this.devTapCount++;
                    }
                    this.lastDevTapTime = tapTime;
                }
                break;
            case R.id.dev_right:
                // At count 0 a right tap is accepted whatever the time, which starts the sequence.
                // Right taps advance 0 to 3 and 6 to 8, with a 3000 ms window for the first one at
                // 6. Example: three rights, three lefts and two rights, each within 1500 ms except
                // the 3000 ms gaps where the side changes, reach 8 and open AdminSettingActivity.
                long nowStamp = System.currentTimeMillis();

                tapDelay = 1500;
                if (this.devTapCount == 6) {
                    tapDelay = 3000;
                }
                if (nowStamp - this.lastDevTapTime < tapDelay || this.devTapCount == 0) {
                    AppLog.logDetail("adminMode" + this.devTapCount);
                    if (this.devTapCount < 3
                            || this.devTapCount >= 6 && this.devTapCount < 8) {
                        this.devTapCount++;
                        if (this.devTapCount == 8 && !busy) {
                            busy = true;
                            intent = new Intent(this, AdminSettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                    this.lastDevTapTime = nowStamp;
                }
                break;
            // Each action button below sets busy before acting, so a double tap starts only one
            // screen or dialog.
            case R.id.btnScheduleDiagnostics:
                if (!busy) {
                    busy = true;
                    startActivity(new Intent(this, scheduledDtcActivity.class));
                }
                break;
            case R.id.btnResetData:
                if (!busy) {
                    busy = true;
                    showResetConfirm();

                    AppLog.logTrace(" ----- RESET DATA PRESSED ----- ");
                }
                break;
            case R.id.btnLogout:
                if (!busy) {
                    busy = true;
                    showLogoutConfirm();
                }
                break;
            case R.id.btnChangeVehicle:
                if (!busy) {
                    busy = true;
                    intent = new Intent(this, VehicleListActivity.class);
                    // The change-vehicle action string is set on the intent for
                    // VehicleListActivity.
                    intent.setAction("com.belretec.kmatelematicsapp.action.changeVehicle");
                    startActivity(intent);
                }
                break;
            case R.id.btnHelp:
                if (!busy) {
                    busy = true;
                    Intent helpIntent = new Intent(this, HelpActivity.class);
                    startActivity(helpIntent);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves touch events unconsumed, so normal click handling still runs.
        return false;
    }

    /**
     * Removes this activity from the application's activity list, pairing with addActivity in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMATelematicsApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The layout is set before the lock-screen check; with the lock screen on, the activity
     * finishes without registering itself. The version text is built from
     * EngineDataManager.getAppVersion in both branches, so it reads the same whether or not the
     * package lookup throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.setting_activity);

        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            finish();
            return;
        }

        KMATelematicsApplication.getInstance().addActivity(this);

        this.setupTitleBar(getString(R.string.title_settings));

        WRButton logout = (WRButton) this.findViewById(R.id.btnLogout);
        logout.setOnClickListener(this);
        this.loadEmail();

        WRTextView versionTxt = (WRTextView) findViewById(R.id.txt_ver);
        String versionStringFmt = getText(R.string.ver) + " ";

        try {
            {
                this.packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                String versionString = versionStringFmt + EngineDataManager.getInstance().getAppVersion();
                versionTxt.setText(versionString);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            versionStringFmt = versionStringFmt + EngineDataManager.getInstance().getAppVersion();
            versionTxt.setText(versionStringFmt);
        }

        WRButton scheduledDiagnostics = (WRButton) this.findViewById(R.id.btnScheduleDiagnostics);
        scheduledDiagnostics.setOnClickListener(this);

        WRButton resetData = (WRButton) this.findViewById(R.id.btnResetData);
        resetData.setOnClickListener(this);

        WRButton changeVehicle = (WRButton) this.findViewById(R.id.btnChangeVehicle);
        changeVehicle.setOnClickListener(this);

        WRButton help = (WRButton) this.findViewById(R.id.btnHelp);
        help.setOnClickListener(this);

        this.devSettingsView = (TextView) this.findViewById(R.id.devSettings);
        // The devSettings view is made non-clickable; the hidden sequence uses the dev_left and
        // dev_right areas instead.
        this.devSettingsView.setClickable(false);

        help = (WRButton) this.findViewById(R.id.btnHelp);

        this.loadEmail();
        try {
            this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String versionString = versionStringFmt + EngineDataManager.getInstance().getAppVersion();
            versionTxt.setText(versionString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            String versionString = versionStringFmt + EngineDataManager.getInstance().getAppVersion();
            versionTxt.setText(versionString);
        }
        this.refreshVehicleName();

        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Dismissing either confirm dialog re-enables the buttons.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.busy = false;
    }

    /**
     * Zero marks the screen as paused, so title bar presses are refused until onResume.
     */
    public void onPause() {
        super.onPause();
        this.pausedAt = 0;
    }

    /**
     * Records the resume time for the 500 ms title bar guard, checks that the login is still
     * valid, reloads the vehicle name and clears busy so buttons work again after returning. The
     * Schedule Diagnostics button is hidden when getGenType returns 10.
     */
    protected void onResume() {
        super.onResume();
        this.pausedAt = System.currentTimeMillis();

        ((KMATelematicsApplication) getApplication()).checkLoginStatusValidity();
        this.refreshVehicleName();
        this.busy = false;

        int visibility = (EngineDataManager.getInstance().getGenType() != 10 ? View.VISIBLE : View.GONE);
        WRButton schedBtn = (WRButton) findViewById(R.id.btnScheduleDiagnostics);
        schedBtn.setVisibility(visibility);

        AppLog.logTrace(" ----- onResume VIN : vin ----- ");
    }
}
