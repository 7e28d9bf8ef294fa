package com.belretec.kmatelematicsapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.BluetoothConnection;
import com.belretec.kmatelematicsapp.ui.widget.PopupDialog;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.TelematicsServiceConnector;

/**
 * This Class is used for a parent activity class. which needs to add/implement more parent functionality.
 */
public class BaseActivity extends Activity {
    /**
     * Created in onCreate and set to null after unbinding in onDestroy, so later calls skip it.
     */
    TelematicsServiceConnector connectionHelper = null; // connects to service
    public PopupDialog alertDialog = null;
    /**
     * One dialog instance is reused by every showWaitDialog call.
     */
    private PopupDialog waitDialog = null;
    private final Handler waitHandler = new Handler();

    /**
     * This method is used to show wait dialog.
     *
     * @param time
     */
    protected void showWaitDialog(int time) {
        if (waitDialog == null) {
            waitDialog = new PopupDialog(BaseActivity.this);
        }
        waitDialog.startProgress();
        waitDialog.setMessageResource(R.string.message_wait);
        if (waitDialog != null && !waitDialog.isShowing())
            waitDialog.show();
        // time is in milliseconds. A value of 0 or less leaves the dialog up until hideWaitDialog.
        if (time > 0) {
            // The dismiss runs on the main thread, where the activity and its handler were made.
            waitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guards against the dialog having been closed already by hideWaitDialog.
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }, time);
        }
    }

    /**
     * This method is used to show alert dialog.
     *
     * @param iconId
     * @param message
     * @param neutral
     * @param okId
     * @param cancelId
     * @param lister
     */
    protected void showAlertDialog(int iconId, String message, int neutral, int okId, int cancelId,
                                   DialogInterface.OnDismissListener lister) {
        if (alertDialog == null) {
            alertDialog = new PopupDialog(BaseActivity.this);
        }
        // If the dialog is already showing, the whole call is ignored, including the new message
        // and buttons.
        if (!alertDialog.isShowing()) {
            alertDialog.setIcon(iconId);
            alertDialog.setMessage(message);
            alertDialog.setTitleText("UVO eServices");
            // A null listener leaves any earlier listener on the reused dialog in place.
            if (lister != null) {
                alertDialog.setOnDismissListener(lister);
            }

            // -1 means no button. A neutral button replaces both OK and Cancel.
            if (neutral != -1) {
                alertDialog.setNeutralButton(neutral, null);
            } else {
                if (okId != -1) {
                    alertDialog.setOkButton(okId, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                if (cancelId != -1) {
                    alertDialog.setCancelButton(cancelId, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            alertDialog.show();
        }
    }

    /**
     * Resets the engine state and the service work unless a USB connection exists or a Bluetooth connection is in progress.
     */
    protected void reconnectIfNeeded() {
        AppLog.logDetail ( "TEST!" );

        // A USB connection skips all of this. With Bluetooth, an attempt still connecting skips it
        // as well.
        if (connectionHelper != null && !KMATelematicsApplication.getInstance().isUsbConnected()) {
            if (!KMATelematicsApplication.getInstance().isBtConnectionType()
                    || !KMATelematicsApplication.getInstance().isConnecting()) {
                // The Bluetooth service is stopped and the engine reset only while in the
                // foreground. stopServiceWork below runs either way.
                if (KMATelematicsApplication.getInstance().isUvoInForeground()) {
                    if (KMATelematicsApplication.getInstance().isBtConnectionType()) {
                        stopService(new Intent(this, BluetoothConnection.class));
                    }
                    EngineDataManager.getInstance().resetState();
                }

                connectionHelper.stopServiceWork();
            }
        }

    }

    /**
     * This method is used to dismiss the wait dialog.
     */
    protected void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * This method is used to create a view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionHelper = new TelematicsServiceConnector(this);
        connectionHelper.bindService();
    }

    /**
     * This method is used to clean up, if required.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDetail ("BaseActivity::onDestroy##");
        waitHandler.removeCallbacksAndMessages(null);
        hideWaitDialog();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (connectionHelper != null) {
            connectionHelper.unbindService();
            connectionHelper = null;
        }
    }

    /**
     * Updates the service connection when the activity resumes.
     */
    @Override
    protected void onResume() {
        AppLog.logDetail ("BaseActivity::onResume##");
        super.onResume();
        // Pairs with onStop: work stops while the activity is visible and polling may be scheduled
        // when it stops.
        if (connectionHelper != null) {
            AppLog.logDetail ("BaseActivity::onResume##"+connectionHelper);
            connectionHelper.stopServiceWork();

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        AppLog.logDetail ("BaseActivity::onStop##");
        super.onStop();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Polling is scheduled only if the app is in the foreground or the screen is off.
        if ((KMATelematicsApplication.getInstance().isUvoInForeground() || !DeviceUtils.isScreenOn(powerManager))
                && connectionHelper != null) {
            connectionHelper.schedulePoll();
        }
    }
}
