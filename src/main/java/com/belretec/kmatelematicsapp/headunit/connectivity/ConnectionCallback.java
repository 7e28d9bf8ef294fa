package com.belretec.kmatelematicsapp.headunit.connectivity;

/**
 * Receives head unit connection events. Nothing is reported while no callback is set.
 */
public interface ConnectionCallback {

    /**
     * Called when a connection to the head unit is established.
     */
    void onConnected();

    /**
     * Called when the connection to the head unit is lost.
     *
     * @param closeCode The reason for the disconnect.
     */
    void onDisconnected(int closeCode);
}
