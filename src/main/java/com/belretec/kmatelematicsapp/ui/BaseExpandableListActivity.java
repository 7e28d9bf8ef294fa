package com.belretec.kmatelematicsapp.ui;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.TelematicsServiceConnector;

/**
 * This class is the parent for an activity.
 */
public class BaseExpandableListActivity extends ExpandableListActivity {
    /**
     * Created and bound in onCreate. onDestroy unbinds it without a null check, so it relies on
     * onCreate having run.
     */
    TelematicsServiceConnector lifecycleHelper = null;

    /**
     * This method is used to create a view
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
        lifecycleHelper.unbindService();
    }

    /**
     * Updates the service connection when the activity resumes.
     */
    @Override
    protected void onResume() {
        AppLog.logDetail ("BaseExpandableListActivity::onResume##");

        super.onResume();
        if (lifecycleHelper != null) {
            // Service work stops while visible. onStop may schedule polling again.
            lifecycleHelper.stopServiceWork();
        }
    }

    /**
     * Schedules service polling when the app is in the foreground or the screen is off.
     */
    @Override
    protected void onStop() {
        AppLog.logDetail ("BaseExpandableListActivity::onDestroy##");
        super.onStop();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Polling is scheduled only if the app is in the foreground or the screen is off.
        if ((KMATelematicsApplication.getInstance().isUvoInForeground() || !DeviceUtils.isScreenOn(powerManager))
                && lifecycleHelper != null) {
            lifecycleHelper.schedulePoll();
        }
    }
}
