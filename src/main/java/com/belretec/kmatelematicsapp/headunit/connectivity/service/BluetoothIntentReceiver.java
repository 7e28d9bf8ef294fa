/*
 * Receives Bluetooth broadcasts, logs the device and its class, and starts the BluetoothConnection
 * service for an ACL-connected broadcast that carries a device. When the application reports an
 * active USB connection of the USB connection type, the broadcast is only logged and nothing is
 * started. Any exception thrown while handling is caught and logged, so onReceive never throws.
 */
package com.belretec.kmatelematicsapp.headunit.connectivity.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.utils.AppLog;

public class BluetoothIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            AppLog.logVerbose("BluetoothIntentReceiver onReceive ===============================");
            AppLog.logVerbose("BluetoothIntentReceiver onReceive - context: " + context);
            AppLog.logVerbose("BluetoothIntentReceiver onReceive - intent: " + intent);

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            AppLog.logVerbose("BluetoothIntentReceiver onReceive - device: " + device);
            AppLog.logVerbose("BluetoothIntentReceiver onReceive - device_class: " + Integer.toHexString(device.getBluetoothClass().getDeviceClass()));
            AppLog.logVerbose("BluetoothIntentReceiver onReceive ===============================");
            // USB takes precedence: when both application checks pass, the Bluetooth event is
            // ignored even if it is an ACL connection.
            if(KMATelematicsApplication.getInstance().isUsbConnected() && KMATelematicsApplication.getInstance().isUsbConnectionType()) {
                AppLog.logVerbose("BluetoothIntentReceiver USB is Connected!!!");
            }
            else if (device != null && BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                AppLog.logVerbose("BluetoothIntentReceiver ACTION_ACL_CONNECTED ===============================");
                AppLog.logVerbose("BluetoothIntentReceiver ACTION_ACL_CONNECTED - " + this);
                AppLog.logVerbose("BluetoothIntentReceiver ACTION_ACL_CONNECTED ===============================");

                // The same device extra and action are copied onto the service intent, so
                // BluetoothConnection sees exactly what this broadcast delivered.
                Intent startIntent = new Intent(context, BluetoothConnection.class);
                startIntent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                startIntent.setAction(action);

                context.startService(startIntent);
            }
        } catch (Exception e) {
            // Any failure while handling is only logged here and the broadcast is dropped, with no
            // service started.
            AppLog.logVerbose("BluetoothIntentReceiver ACTION_ACL_CONNECTED EXCEPTION ===============================");
            e.printStackTrace();
        }
    }
}
