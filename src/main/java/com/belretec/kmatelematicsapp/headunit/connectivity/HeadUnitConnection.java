package com.belretec.kmatelematicsapp.headunit.connectivity;

/**
 * A listener added here receives the connection's events. The close code passed to disconnect is
 * the same kind of value reported through onDisconnected.
 */
public interface HeadUnitConnection {

    /**
     * Write some data to the connection.
     *
     * @param data Binary data to write.
     */
    int write(byte[] data);

    /**
     * Disconnect from the head unit.
     *
     * @param closeCode The cause of the disconnection
     */
    void disconnect(int closeCode);

    /**
     * Register a callback.
     */
    void addListener(ConnectionListener listener);

    /**
     * Unregister a callback.
     */
    void removeListener(ConnectionListener listener);

    interface ConnectionListener {

        /**
         * Notifies the client when a connection is made.
         */
        void onConnected();

        /**
         * Notifies the client when a connection is lost or disconnected.
         *
         * @param closeCode The cause of the disconnection
         */
        void onDisconnected(int closeCode);

        /**
         * Called to notify the client when data is received.
         *
         * @param data Raw binary data received.
         */
        void onDataReceived(byte[] data);
    }
}
