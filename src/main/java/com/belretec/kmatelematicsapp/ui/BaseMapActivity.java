/*
 * Base for map screens that ties a TelematicsServiceConnector to the activity lifecycle. The
 * connector is bound in onCreate and unbound in onDestroy. It is told to stop service work on each
 * resume, and asked to schedule polling on stop when the app is in the foreground or the screen is
 * off.
 */
package com.belretec.kmatelematicsapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;
import com.belretec.kmatelematicsapp.utils.TelematicsServiceConnector;

/**
 * This class is the parent for a map view activity (to provide common functionality to all map views).
 */
public class BaseMapActivity extends FragmentActivity {

    /**
     * Null until onCreate runs.
     */
    TelematicsServiceConnector lifecycleHelper = null;

    /**
     * Makes the same schedulePoll call as onStop, without waiting for the stop.
     */
    public void setCameraLaunched() {
        AppLog.logDetail ( "BaseMapActivity::setCameraLaunched" );
        if ( lifecycleHelper != null ) {
            lifecycleHelper.schedulePoll();
        }
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        lifecycleHelper = new TelematicsServiceConnector ( this );
        lifecycleHelper.bindService();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        lifecycleHelper.unbindService();
    }

    @Override
    protected void onResume () {
        AppLog.logDetail ("BaseMapActivity::onResume##");
        super.onResume ();
        if ( lifecycleHelper != null ) {
            // Paired with schedulePoll in onStop and setCameraLaunched.
            lifecycleHelper.stopServiceWork();
        }
    }

    @Override
    protected void onStop () {
        AppLog.logDetail ("BaseMapActivity::onStop##");
        super.onStop ();
        PowerManager powerManager = (PowerManager) getSystemService( Context.POWER_SERVICE );
        // Polling is scheduled if the app reports itself in the foreground or the screen is off;
        // otherwise the stop leaves the connector as it is.
        if ( ( KMATelematicsApplication.getInstance().isUvoInForeground() || !DeviceUtils.isScreenOn( powerManager ) ) &&
                lifecycleHelper != null ) {
            lifecycleHelper.schedulePoll ();
        }
    }
}
