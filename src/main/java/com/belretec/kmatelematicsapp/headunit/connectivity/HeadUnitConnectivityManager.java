/*
 * Relays raw bytes between the current head unit connection and the EngineDataManager singleton.
 * Data received on the connection is passed to sendToHeadUnit, and data the engine delivers
 * through onReceive is written to the connection. setConnection swaps the active connection: it
 * detaches and disconnects the old one with close code -2, then attaches the shared listener to
 * the new one. Connect and disconnect events reach the callback field only when it is not null.
 */
package com.belretec.kmatelematicsapp.headunit.connectivity;

import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.NotificationType;
import com.belretec.kmatelematicsapp.utils.AppLog;

public class HeadUnitConnectivityManager implements EngineDataManager.OnEngineDataListener {
    private ConnectionCallback callback;

    private HeadUnitConnection connection = null;

    /**
     * One listener instance is shared across connections, so the same object can be removed from
     * the old connection and added to the new one.
     */
    private HeadUnitConnection.ConnectionListener connectionListener = new HeadUnitConnection.ConnectionListener() {
        @Override
        public void onConnected() {
            if (callback != null)
                callback.onConnected();
        }

        @Override
        public void onDisconnected(int closeCode) {
            handleDisconnect(closeCode);
        }

        @Override
        public void onDataReceived(byte[] data) {

            // Once handleDisconnect or setConnection has cleared the field, incoming data is
            // dropped.
            if (connection != null)
                EngineDataManager.getInstance().sendToHeadUnit(data);
        }
    };

    public HeadUnitConnectivityManager() {
        // Registration happens at construction, so onReceive may be called before any connection
        // is set, and it then does nothing.
        EngineDataManager.getInstance().setEngineDataListener(this);
    }

    private void handleDisconnect(int closeCode) {
        if (callback != null)
            callback.onDisconnected(closeCode);
        // Clearing the field stops both directions of forwarding until setConnection supplies a
        // new connection.
        connection = null;
    }

    /**
     * @return The current connection to the head unit, or null.
     */
    public HeadUnitConnection getConnection() {
        return connection;
    }

    public void setConnection(HeadUnitConnection connection) {
        // Close the previous connection before switching to the new one
        if (this.connection != null) {
            // The listener is removed before disconnecting, so any disconnect event the old
            // connection raises does not reach this listener.
            this.connection.removeListener(connectionListener);
            this.connection.disconnect(-2);
            // handleDisconnect must run before the assignment below, because it sets the field to
            // null and would otherwise drop the new connection.
            handleDisconnect(-2);
        }
        this.connection = connection;
        if (connection != null)
            this.connection.addListener(connectionListener);
    }

    @Override
    public void onChange() {
        AppLog.logVerbose("HeadUnitConnectivityManager::ConnectionListener,onChange##OnEngineDataListener");
    }

    @Override
    public void onNotificationVehicleChanged(NotificationType pType,
                                             String vin) {
        AppLog.logVerbose("HeadUnitConnectivityManager::ConnectionListener##onNotificationVehicleChanged");
    }

    @Override
    public void onReceive(byte[] data) {
        AppLog.logVerbose("HeadUnitConnectivityManager::ConnectionListener,onRecieve##OnEngineDataListener");
        // Data from the engine is discarded while no connection is attached, and the return value
        // of write is ignored.
        if (connection != null) {
            connection.write(data);
        }        
    }
}
