package com.belretec.kmatelematicsapp.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.BluetoothConnection;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.TelematicsServiceConnector;

/**
 * This Class is used for a parent activity class. which needs to add/implement more parent functionality.
 */
public class BaseListActivity extends ListActivity {

    /**
     * Created and bound in onCreate. onDestroy unbinds it but keeps the reference.
     */
    TelematicsServiceConnector lifecycleHelper = null;


    /**
     * Resets the engine state and the service work unless a USB connection exists or a Bluetooth connection is in progress.
     */
    protected void reconnectIfNeeded() {

        // A USB connection skips everything. With Bluetooth, an attempt still connecting skips it
        // too.
        if (lifecycleHelper != null && !KMATelematicsApplication.getInstance().isUsbConnected()) {
            if (!KMATelematicsApplication.getInstance().isBtConnectionType()
                    || !KMATelematicsApplication.getInstance().isConnecting()) {
                // The Bluetooth service is stopped and the engine reset only in the foreground.
                // stopServiceWork runs either way.
                if (KMATelematicsApplication.getInstance().isUvoInForeground()) {
                    if (KMATelematicsApplication.getInstance().isBtConnectionType()) {
                        stopService(new Intent(this, BluetoothConnection.class));
                    }
                    EngineDataManager.getInstance().resetState();
                }

                lifecycleHelper.stopServiceWork();
            }
        }

    }
    
    /**
     * This method is used to create a view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new TelematicsServiceConnector(this);
        lifecycleHelper.bindService();
    }

    /**
     * This method is used to clean up, if required.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDetail ("BaseListActivity::onDestroy##");
        if (lifecycleHelper != null) {
            lifecycleHelper.unbindService();
        }
    }

    /**
     * Updates the service connection when the activity resumes.
     */
    @Override
    protected void onResume() {
        AppLog.logDetail ("BaseListActivity::onResume##");
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.stopServiceWork();
        }
    }

    /**
     * Schedules service polling when the app is in the foreground or the screen is off.
     */
    @Override
    protected void onStop() {
        AppLog.logDetail ("BaseListActivity::onStop##");
        super.onStop();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Polling is scheduled only if the app is in the foreground or the screen is off.
        if ((KMATelematicsApplication.getInstance().isUvoInForeground() || !DeviceUtils.isScreenOn(powerManager))
                && lifecycleHelper != null) {
            lifecycleHelper.schedulePoll();
        }
    }
}
