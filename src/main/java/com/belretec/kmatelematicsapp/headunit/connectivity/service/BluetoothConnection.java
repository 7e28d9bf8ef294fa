/*
 * Runs as an Android service that acts as an RFCOMM server for the head unit link over Bluetooth.
 * ListeningThread opens a server socket under a fixed service record and blocks in accept(). When
 * it accepts a socket, onSocketConnected starts a ConnectedThread, which reads chunks and posts
 * them to dataHandler; dataHandler hands them to the transmitter listener on the main thread.
 * connectionHandler serializes lifecycle steps through integer message codes. stateReceiver turns
 * adapter, ACL and transmission broadcasts into those steps. connectionState and the connected
 * flag are shared across threads through synchronized accessors, and most paths do nothing while
 * the application reports a USB connection.
 */
package com.belretec.kmatelematicsapp.headunit.connectivity.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Clients in the same process reach this instance through LocalBinder. The service also registers
 * itself with the application as the active head unit connection, with type 2, when a Bluetooth
 * session begins.
 */
public class BluetoothConnection extends Service implements HeadUnitConnection {

    /**
     * The peer must connect using this same UUID, because it is the UUID of the service record
     * that listenUsingRfcommWithServiceRecord publishes.
     */
    private static final UUID SPP_UUID = UUID
            .fromString("46348110-233a-46df-9986-335ce0d1e267");
    /**
     * Stays null when feature 0 is disabled or the device has no Bluetooth adapter. In that case
     * onCreate calls stopSelf and onStartCommand returns START_NOT_STICKY before doing any work.
     */
    private BluetoothAdapter adapter = null;
    /**
     * There is only one listener; addListener replaces it. It receives onConnected, onDataReceived
     * and onDisconnected.
     */
    private ConnectionListener transmitterListener = null;
    /**
     * Comes from the EXTRA_DEVICE of the start intent, or from the accepted socket when the intent
     * gave none. ACL disconnect broadcasts are compared against it by address.
     */
    private BluetoothDevice remoteDevice = null;

    /**
     * dismissConnection calls this with false only while the lock screen is on and the link is
     * already down.
     */
    public interface ActivityListener {
        public void onConnectionChanged(boolean isConnected);
    }
    private ActivityListener activityListener = null;

    // 0 none, 1 listening, 2 accepted, 3 connected, 4 disconnecting, 5 socket failed
    private int connectionState = 0;

    private final int initialState = 0;

    /**
     * Declared with the abstract ConnectionThread type so that teardown code can call cancel()
     * without knowing the concrete thread.
     */
    private ConnectionThread listeningThread = null;
    private ConnectedThread connectedThread = null;

    /**
     * Separate from connectionState. onSocketConnected sets it true, and only the teardown threads
     * set it back to false, at the end of their work. Message 3 and dismissConnection both branch
     * on it.
     */
    private boolean connected = false;
    /**
     * True only while ListeningThread is blocked in accept(). While it is set, startConnection
     * returns early and cancelListeningThread leaves the listening thread running.
     */
    private boolean accepting = false;

    private final IBinder binder = new LocalBinder();
    /**
     * Once set, destroyAllConnections ends by posting message 8, which stops the service, and
     * onStartCommand skips its setup. The shown code only ever sets it to true; a new service
     * instance starts with false.
     */
    boolean disconnectRequested = false;

    /**
     * Set when the adapter turns off so that the ACL_DISCONNECTED broadcasts that follow do not
     * run teardown a second time. Message 3 and onStartCommand clear it when a new attempt starts.
     */
    boolean bluetoothOff = false;

    public BluetoothConnection() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind, whatever the intent, gets the same LocalBinder.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false tells Android not to call onRebind when clients bind again later.
        return false;
    }

    /**
     * This only works within the same process, because it returns the service object itself.
     */
    public class LocalBinder extends Binder {
        public BluetoothConnection getService() {
            return BluetoothConnection.this;
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Because it runs on the main thread, it
     * can safely touch the handlers directly.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            AppLog.logVerbose("BluetoothConnection::BroadCast : " + intent.getAction());
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.d("KMA","BluetoothConnection onReceive - Bluetooth connection state chagned." + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        AppLog.logVerbose("BluetoothConnection onReceiver -- bluetooth connection off");
                        AppLog.logVerbose("BluetoothConnection onReceiver -- bluetooth connection off ##currentApiVersion : " + Build.VERSION.SDK_INT
                                + "start disconnectProcess");
                        // The flag is set before teardown so that the ACL disconnects caused by
                        // the adapter shutting off fall into neither ACL branch. Message 7 from
                        // handleBrokenConnection does the socket teardown, and disconnectRequested
                        // makes that teardown end in a service restart.
                        bluetoothOff = true;
                        handleBrokenConnection();
                        dismissConnection();
                        disconnectRequested = true;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        AppLog.logVerbose("BluetoothConnection onReceive - Bluetooth Connection ON");
                        break;
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (remoteDevice != null)
                    AppLog.logVerbose("BluetoothConnection::mRemoteBluetoothdevice.getAddress() : " + remoteDevice.getAddress());
                if (device != null)
                    AppLog.logVerbose("BluetoothConnection::device.getAddress() : " + device.getAddress());

                // Reacts only when the disconnected device matches the connected peer's address.
                // An ACL drop from another paired device is ignored.
                if (device != null && remoteDevice != null && remoteDevice.getAddress().equals(device.getAddress())) {
                    if (!bluetoothOff) {
                        handleBrokenConnection();
                        dismissConnection();
                        disconnectRequested = true;
                    }
                } else if(remoteDevice == null && getConnectionState() <= 1 && !bluetoothOff){
                    handleBrokenConnection();
                    disconnectRequested = true;
                }

            } else if (intent.getAction().equals("com.kmatelematics.stop_data_transmission")) {
                AppLog.logVerbose("BluetoothConnection::onReceiver -- STOP_BT_DATA_TRANSMISSION");
                // Clears queued data and every pending lifecycle message so that no queued
                // reconnect revives the link. The UI dismissal (4) is queued only if a link was
                // up, and it runs after the teardown thread has already started.
                dataHandler.removeMessages(1);
                connectionHandler.removeCallbacksAndMessages(null);
                if (isConnected())
                    connectionHandler.sendEmptyMessage(4);
                destroyAllConnections();
            } else if (intent.getAction().equals("com.kmatelematics.start_data_transmission")) {
                AppLog.logVerbose("BluetoothConnection::onReceiver -- START_BT_DATA_TRANSMISSION");
                // The head unit connection is reset to null first. startTransmission then
                // registers this service and posts 3, but only if the application does not report
                // the Bluetooth type.
                KMATelematicsApplication.getInstance().connectHeadUnit(null, 0);
                dataHandler.removeMessages(1);
                connectionHandler.removeCallbacksAndMessages(null);
                startTransmission();
            }
        }
    };

    /**
     * Drops queued data and messages 2, 3 and 5, then posts 7 so teardown happens on the handler.
     * disconnect(-3) runs before connectHeadUnit(null, 0) because disconnect forwards the reason
     * only while isBtConnectionType() is still true. Both calls are skipped when a USB-type
     * connection is active.
     */
    private void handleBrokenConnection() {
        AppLog.logVerbose("BluetoothConnection::onReceive - Bluetooth connection is broken. stop service.");
        dataHandler.removeMessages(1);
        connectionHandler.removeMessages(2);
        connectionHandler.removeMessages(3);
        connectionHandler.removeMessages(5);
        if (!KMATelematicsApplication.getInstance().isUsbConnected() || !KMATelematicsApplication.getInstance().isUsbConnectionType()) {
            disconnect(-3);
            KMATelematicsApplication.getInstance().connectHeadUnit(null, 0);
        }
        connectionHandler.sendEmptyMessage(7);
    }

    /**
     * Closing the streams makes the blocked read throw, which ends the reader. The callers that
     * tear down first set state 4, so the read loop does not post a reconnect.
     */
    private void cancelConnectedThread() {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    /**
     * While accept() is pending, both the thread and the field are kept. The blocked accept ends
     * only when serverSocket is closed, which destroyAllConnections does before it calls this.
     */
    private void cancelListeningThread() {
        if (accepting) {
            AppLog.logVerbose("BluetoothConnection::closeConnectionThread() : STATE_LISTEN");
        }else if (listeningThread != null) {
            listeningThread.cancel();
            listeningThread = null;
        }
    }

    /**
     * Close errors are printed and ignored. The field is nulled either way so that ListeningThread
     * accepts a fresh socket.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /**
     * Tears down the reader and listener only when connected (3). Unlike destroyAllConnections, it
     * keeps serverSocket open and never posts 8. The engine-side head unit disconnect runs at
     * once, whatever the state, unless USB is connected.
     */
    private void disconnectBluetooth() {
        AppLog.logVerbose("BluetoothConnection::disconnectBluetooth");
        if (getConnectionState() == 3) {
            // Runs on its own thread so the handler thread is not blocked while streams close.
            Thread disconnectBTThread = new Thread() {
                public void run() {
                    // State 4 is set before cancelling, so the IOException the reader gets from
                    // its closed stream does not request a reconnect (that requires state 3).
                    // Message 5 waits on state 4 before it reconnects.
                    setConnectionState(4);
                    cancelConnectedThread();
                    cancelListeningThread();
                    AppLog.logVerbose("BluetoothConnection::connection is closed!!!!!" + connectedThread + ", "
                            + listeningThread);
                    setConnectionState(0);
                    setConnected(false);
                }
            };
            disconnectBTThread.start();
        }
        if (!KMATelematicsApplication.getInstance().isUsbConnected() && EngineDataManager.getInstance().isHeadUnitConnected()){
            EngineDataManager.getInstance().disconnectHeadUnit();
        }
    }
    
    /**
     * Closing the server socket makes a blocked accept() throw IOException. The field is nulled
     * even if closing fails, so the next createServerSocket builds a new one.
     */
    private void destroyServerSocket() {
        AppLog.logVerbose("BluetoothConnection::DestroyServerSocket");
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            AppLog.logVerbose("BluetoothConnection::destroying serverSocket is done.");
            
        } catch (IOException e) {
            AppLog.logNormalError("BluetoothConnection::close() of connect socket failed", e);
        } catch(Exception ex){
        	AppLog.logNormalError("BluetoothConnection::close() failed", ex);
        }
        serverSocket = null;
    }
    
    /**
     * Full teardown, run on a background thread; the caller returns before it finishes. This is
     * why handler branches re-post themselves after 200–300 ms while the state is still nonzero.
     */
    private void destroyAllConnections() {
        AppLog.logVerbose("BluetoothConnection::destroyAllBluetoothConnection");

        Thread destroyBTThread = new Thread() {
            public void run() {
                setConnectionState(4);
                // The server socket is closed before the threads are cancelled so that a pending
                // accept() exits. ListeningThread then sees state 4, clears accepting and stops.
                destroyServerSocket();
                cancelConnectedThread();
                cancelListeningThread();
                AppLog.logVerbose("BluetoothConnection::All connection is closed!!!!!" + connectedThread + ", "
                        + listeningThread);
                setConnectionState(0);
                setConnected(false);
                // Stopping the service (8) happens only after a requested disconnect. onDestroy
                // then calls startBtService.
                if (disconnectRequested && connectionHandler != null)
                    connectionHandler.sendEmptyMessage(8);
            }
        };
        destroyBTThread.start();
        if (!KMATelematicsApplication.getInstance().isUsbConnected() && EngineDataManager.getInstance().isHeadUnitConnected()){
            EngineDataManager.getInstance().disconnectHeadUnit();
        }
    }

    /**
     * Restarts listening through message 3 unless teardown (state 4) is in progress. Message 5
     * reaches it when the state is neither 3 nor 4.
     */
    private void connectionLost2() {
        AppLog.logVerbose("BluetoothConnection::connectionLost()");
        connectionHandler.removeMessages(3);
        connectionHandler.removeMessages(5);
        int state = getConnectionState();
        AppLog.logVerbose("BluetoothConnection::state : " + state);
        if (state == 4) {
            AppLog.logVerbose("BluetoothConnection::Service is now destroying.");
        } else {
            AppLog.logVerbose("BluetoothConnection::connectionLost() - reconnect!");
            connectionHandler.sendEmptyMessage(3);
        }
    }

    // Messages: 2 open transmitter, 3 start connection, 4 UI disconnection, 5 reconnect,
    // 6 head unit ready, 7 disconnect, 8 restart service
    private Handler connectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message except 7 is ignored while USB is connected. The handler was created
            // during service construction, so it runs on the main looper, and the switch is
            // additionally synchronized on the handler object.
            AppLog.logVerbose("BluetoothConnection:mConnectionHandler msg : " + msg.what);
            if (KMATelematicsApplication.getInstance().isUsbConnected()
                    && msg.what != 7) {
                return;
            }

            synchronized (connectionHandler) {
                switch (msg.what) {
                    // Open transmitter. In state 0 it starts transmission. In state 1 it tears
                    // down and retries after 300 ms. In any other state it retries every 200 ms;
                    // for example, during teardown (4) it keeps re-posting until the thread sets
                    // the state back to 0.
                    case 2: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_OPEN_TRANSMITTER getConnectionState() : "
                                + getConnectionState());
                        if (getConnectionState() == 0) {
                            connectionHandler.removeMessages(3);
                            connectionHandler.removeMessages(2);
                            connectionHandler.removeMessages(5);
                            startTransmission();
                        } else if (getConnectionState() == 1) {
                            AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_OPEN_TRANSMITTER ??");
                            destroyAllConnections();
                            connectionHandler.sendMessageDelayed(connectionHandler.obtainMessage(2, null), 300);
                        } else {
                            connectionHandler.sendMessageDelayed(connectionHandler.obtainMessage(2, null),
                                    200);
                        }
                        break;
                    }
                    // If not connected, it starts a fresh ListeningThread. If connected in state 0
                    // or 3, it tears everything down and retries after 200 ms; by then the
                    // teardown thread has called setConnected(false), so the retry takes the first
                    // branch.
                    case 3: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_START_CONNECTION");
                        if (!isConnected()) {
                            connectionHandler.removeMessages(3);
                            connectionHandler.removeMessages(2);
                            connectionHandler.removeMessages(5);
                            bluetoothOff = false;
                            startConnection();
                        } else if (getConnectionState() == 0 || getConnectionState() == 3) {
                            destroyAllConnections();
                            connectionHandler.sendMessageDelayed(connectionHandler.obtainMessage(3, null), 200);
                        } else {
                            AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_START_CONNECTION ??");
                        }
                        break;
                    }
                    // Removing the other queued 4s stops the delayed dismissals (12 s after head
                    // unit ready, 500 ms from dismissConnection) from firing twice.
                    case 4: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_START_BT_UI_DISCONNECTION");
                        connectionHandler.removeMessages(4);
                        dismissConnection();
                        break;
                    }
                    // Reconnect cycle. In state 3 it calls disconnectBluetooth and re-posts 5
                    // after 200 ms. In state 4 it waits another 200 ms. Once the state leaves 3
                    // and 4, connectionLost2 posts 3 to listen again. A UI dismissal is also
                    // queued one second after the disconnect.
                    case 5: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_START_BT_RECONNECT");
                        AppLog.logVerbose("BluetoothConnection::connected?" + isConnected());
                        connectionHandler.removeMessages(5);
                        if (getConnectionState() == 3) {
                            disconnectBluetooth();
                            connectionHandler.removeMessages(3);
                            connectionHandler.removeMessages(2);
                            connectionHandler.removeMessages(4);
                            connectionHandler.sendEmptyMessageDelayed(5, 200);
                            // sendEmptyMessageDelayed returns false when the message could not be
                            // queued, usually because the looper is exiting. In that case an
                            // immediate send is tried.
                            if (!connectionHandler.sendEmptyMessageDelayed(
                                    4, 1000))
                                connectionHandler.sendEmptyMessage(4);
                        } else if (getConnectionState() == 4) {
                            connectionHandler.sendMessageDelayed(connectionHandler.obtainMessage(5,
                                    null), 200);
                        } else {
                            connectionLost2();
                        }
                        break;
                    }
                    // Posted by onSocketConnected. It registers this service with type 2 when USB
                    // is present and of USB type, and tells EngineDataManager the head unit
                    // connected with 2 unless it already is. It then schedules a UI dismissal
                    // after 12000 ms.
                    case 6: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_START_BT_HUREADY");
                        if (KMATelematicsApplication.getInstance().isUsbConnected() && KMATelematicsApplication.getInstance().isUsbConnectionType()) {
                            KMATelematicsApplication.getInstance().connectHeadUnit(BluetoothConnection.this, 2);
                        }

                        if (!EngineDataManager.getInstance().isHeadUnitConnected()){
                            EngineDataManager.getInstance().onHeadUnitConnected(2);
                        }
                        connectionHandler.sendEmptyMessageDelayed(4, 12000);
                        break;
                    }
                    // The only message handled while USB is connected. It clears pending 2, 3, 4
                    // and 5, tears everything down, and queues a UI dismissal only if an activity
                    // listener is set.
                    case 7: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_START_DISCONNECT");
                        connectionHandler.removeMessages(3);
                        connectionHandler.removeMessages(2);
                        connectionHandler.removeMessages(5);
                        connectionHandler.removeMessages(4);
                        destroyAllConnections();
                        if (activityListener != null)
                            connectionHandler.sendEmptyMessage(4);
                        break;
                    }
                    // stopSelf leads to onDestroy, which starts the service again.
                    case 8: {
                        AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_RESTART_SERVICE");
                        stopSelf();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public int write(byte[] data) {
        AppLog.logVerbose("BluetoothConnection::sendMessage()");

        synchronized (this) {
            if (getConnectionState() != 3) {
                return 0;
            }

            if (connectedThread != null)
                connectedThread.write(data);
            return 1;
        }
    }

    private void startTransmission() {
    	// Does nothing while a USB-type connection is active, or when the application already
    	// reports the Bluetooth type.
    	if(KMATelematicsApplication.getInstance().isUsbConnected() && KMATelematicsApplication.getInstance().isUsbConnectionType()){
    		return;
    	}
        
        KMATelematicsApplication app = (KMATelematicsApplication)getApplication();
        
        AppLog.logVerbose("BluetoothConnection::app is bluetoothConnection : " + app.isBtConnectionType());
        
        // Otherwise it closes the current head unit connection with reason -4, registers this
        // service with type 2, and posts 3 to start listening.
        if (!app.isBtConnectionType()) {
        	HeadUnitConnection connection = app.getHeadUnitConnection();
        	if (connection != null) {
            	connection.disconnect(-4);
        	}
            app.connectHeadUnit(this, 2);

            connectionHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void disconnect(int reason) {
        // Only notifies the listener, and only in Bluetooth type; it closes no sockets.
        KMATelematicsApplication app = (KMATelematicsApplication)getApplication();
        
        AppLog.logVerbose("BluetoothConnection::close()" + app.isBtConnectionType());
        if (app.isBtConnectionType() && transmitterListener != null)
            transmitterListener.onDisconnected(reason);
    }

    @Override
    public void addListener(ConnectionListener l) {
        AppLog.logVerbose("BluetoothConnection::setTransmitterListener()");
        // Replaces any earlier listener rather than adding another.
        this.transmitterListener = l;
    }

    /**
     * Passing null leaves the current activity listener in place; only a non-null argument
     * replaces it.
     */
    public void setActivityListener(ActivityListener l) {
        AppLog.logVerbose("BluetoothConnection::setActivityListener" + l);
        if (l == null) {
            if (KMATelematicsApplication.getInstance().isBtConnectionType() && !KMATelematicsApplication.getInstance().isLockScreenOn()) {
            }
        } else
            this.activityListener = l;
    }

    /**
     * Synchronized on the service instance, the same monitor that write and the state accessors
     * use.
     */
    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public void removeListener(ConnectionListener l) {
        AppLog.logVerbose("BluetoothConnection::unsetTransmitterListener()");
        // Clears the field only when the given listener is the one stored.
        if (this.transmitterListener == l)
            this.transmitterListener = null;
    }

    /**
     * True whenever an adapter exists and a reader thread object exists, regardless of
     * connectionState.
     */
    public synchronized boolean isOpened() {
        AppLog.logVerbose("BluetoothConnection::isOpened()");

        if (adapter != null && connectedThread != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No range check is made; the values follow the list above connectionState.
     */
    private synchronized void setConnectionState(int newState) {
        AppLog.logVerbose("BluetoothConnection::setConnectionState() " + connectionState + " -> " + newState);
        connectionState = newState;
    }

    public synchronized int getConnectionState() {
        AppLog.logVerbose("BluetoothConnection::getConnectionState() " + connectionState);
        return connectionState;
    }

    /**
     * Called from ListeningThread after accept() returned while the state was 2. The reader starts
     * and the listener gets onConnected before the state becomes 3, so a write() made inside
     * onConnected returns 0. Message 6 follows last.
     */
    synchronized void onSocketConnected() {
        AppLog.logVerbose("BluetoothConnection::connected");

        // Guards against a leftover reader, whose stream would otherwise stay open alongside the
        // new one.
        cancelConnectedThread();

        connectedThread = new ConnectedThread();
        connectedThread.start();
        if (!KMATelematicsApplication.getInstance().isConnecting())
            KMATelematicsApplication.getInstance().setConnecting(true);

        setConnected(true);
        if (transmitterListener != null)
            transmitterListener.onConnected();

        // A device supplied by the start intent is kept; otherwise the accepted peer is recorded
        // so later ACL disconnects can be matched to it.
        if (socket != null && remoteDevice == null)
            remoteDevice = socket.getRemoteDevice();
        setConnectionState(3);

        if(connectionHandler != null) {
        	connectionHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Affects the UI only while the lock screen is on. If the link is down and a listener exists,
     * the listener is told. Otherwise it retries via message 4 every 500 ms until the teardown
     * thread clears the connected flag. It clears the connecting flag in every case.
     */
    void dismissConnection() {
        AppLog.logVerbose("BluetoothConnection::dismissConnectionBT : " + activityListener);
        if (KMATelematicsApplication.getInstance().isLockScreenOn()) {
            if (activityListener != null && !isConnected()) {
                activityListener.onConnectionChanged(false);
            } else {
                connectionHandler.sendEmptyMessageDelayed(4,
                        500);
            }
        }
        if (KMATelematicsApplication.getInstance().isConnecting())
            KMATelematicsApplication.getInstance().setConnecting(false);
    }

    /**
     * Replaces any pending reconnect with one 120000 ms (two minutes) later.
     */
    public void scheduleReconnect() {
        connectionHandler.removeMessages(5);
        connectionHandler.sendEmptyMessageDelayed(5, 120000L);
    }

    /**
     * Its streams come from socket at construction, so it must be created after ListeningThread
     * has stored the accepted socket.
     */
    private class ConnectedThread extends Thread {
        private InputStream inputStream;
        private OutputStream outputStream;

        /**
         * If socket is null or getting a stream throws, the stream fields stay null and run() ends
         * at once.
         */
        ConnectedThread() {
            AppLog.logVerbose("BluetoothConnection::create ConnectedThread - " + this);
            try {
                inputStream = socket != null ? socket.getInputStream() : null;
                outputStream = socket != null ? socket.getOutputStream() : null;

                if (socket == null) {
                    AppLog.logVerbose("BluetoothConnection::sockets not created");
                }
            } catch (IOException e) {
                AppLog.logNormalError("BluetoothConnection::temp sockets not created", e);
            }
        }

        /**
         * Each read is copied into an array of exactly the byte count because buffer is reused.
         * For example, a 20-byte read posts a 20-byte array as message 1. Counts of zero or less
         * are not posted.
         */
        public void run() {
            AppLog.logVerbose("BluetoothConnection::ConnectedThread.run() - start");

            int bytes;
            byte[] buffer = new byte[16 * 1024];

            while (inputStream != null) {
                try {
                    bytes = inputStream.read(buffer);
                    
                    AppLog.logVerbose("BluetoothConnection::ConnectedThread.run() - bytes = " + bytes);

                    if (bytes > 0) {
                        byte[] receiveBuf = new byte[bytes];

                        System.arraycopy(buffer, 0, receiveBuf, 0, bytes);

                        dataHandler.sendMessage(dataHandler.obtainMessage(1, receiveBuf));
                    }

                } catch (IOException e) {
                    AppLog.logNormalError("BluetoothConnection::ConnectedThread.run() Exception : ", e);
                    e.printStackTrace();
                    // Under USB the thread just exits. Otherwise a reconnect is requested only in
                    // state 3, since teardown sets 4 before closing the stream.
                    if (KMATelematicsApplication.getInstance().isUsbConnected())
                        return;

                    if (getConnectionState() == 3) {
                        connectionHandler.sendEmptyMessage(5);
                    }
                    break;
                } catch (NullPointerException e){
                	AppLog.logNormalError("BluetoothConnection::ConnectedThread.run() Exception : ", e);
                    e.printStackTrace();
                    if (KMATelematicsApplication.getInstance().isUsbConnected())
                        return;

                    if (getConnectionState() == 3) {
                        connectionHandler.sendEmptyMessage(5);
                    }
                    break;
                }
            }

            AppLog.logVerbose("BluetoothConnection::ConnectedThread.run() - end");
        }

        /**
         * Runs on the caller's thread, not the reader's. Nothing is written while USB is
         * connected.
         */
        public void write(byte[] buffer) {
            AppLog.logVerbose("BluetoothConnection::BT write " + buffer.length);
            if (KMATelematicsApplication.getInstance().isUsbConnected()) {
                AppLog.logVerbose("BluetoothConnection::write : USB Connected, write cancel");
                return;
            }
            try {
                if (outputStream != null) {
                	outputStream.write(buffer);
                } else {
                    AppLog.logVerbose("BluetoothConnection::mOutStream is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                }
                // After a write, a buffer longer than 13 bytes whose index 12 is a space and whose
                // index 13 is 0x03 triggers message 5. A 13-byte buffer never does.
                if (buffer.length > 13 && (buffer[12] == ' ')
                        && (buffer[13] == 0x03)) {
                    connectionHandler.sendEmptyMessage(5);
                }
            } catch (IOException e) {
                AppLog.logNormalError("BluetoothConnection::Exception during write", e);
                // A failed write requests a reconnect in state 0 or 3; during teardown (4) the
                // failure is only logged.
                if (getConnectionState() == 0
                        || getConnectionState() == 3) {
                    connectionHandler.sendEmptyMessage(5);
                }
            }
            AppLog.logVerbose("BluetoothConnection::BT write is over");
        }

        public void cancel() {
            AppLog.logVerbose("BluetoothConnection:: ConnectedThread.cancel()");
            // Closes input before output. If either close throws, both fields are nulled so the
            // read loop's condition ends it.
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (IOException e) {
                AppLog.logNormalError("BluetoothConnection::ConnectedThread close() of connect socket failed", e);
                inputStream = null;
                outputStream = null;
            }
        }
    }

    /**
     * Delivers message 1 chunks to the transmitter listener on the main looper. Chunks are dropped
     * while a USB-type connection is active or while the connected flag is false.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (KMATelematicsApplication.getInstance().isUsbConnected()
                    && KMATelematicsApplication.getInstance().isUsbConnectionType())
                return;

            if (msg.what == 1 && isConnected()) {
                AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_ON_RECEIVE");
                if (transmitterListener != null) {
                	AppLog.logVerbose("BluetoothConnection::mHandler - HANDLE_ON_RECEIVE" + getConnectionState());
                    transmitterListener.onDataReceived((byte[])msg.obj);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logVerbose("BluetoothConnection onCreate()");

        // The adapter is looked up only when feature 0 is enabled; otherwise it stays null.
        if (EngineDataManager.isFeatureEnabled(0)) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (adapter == null) {
            AppLog.logVerbose("BluetoothConnection onCreate() - Bluetooth is not supported in this system.");
            // stopSelf does not return early, so the rest of onCreate still runs with a null
            // adapter.
            stopSelf();
        }

        if (!KMATelematicsApplication.getInstance().isUsbConnected()
                || !KMATelematicsApplication.getInstance().isUsbConnectionType()) {
            KMATelematicsApplication.getInstance().connectHeadUnit(null, 0);
        }

        setConnectionState(0);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction("com.kmatelematics.stop_data_transmission");
        filter.addAction("com.kmatelematics.start_data_transmission");
        registerReceiver(stateReceiver, filter);
        // Becomes a foreground service using the notification ID and builder from
        // UsbAccessoryConnection.
        startForeground(UsbAccessoryConnection.FOREGROUND_NOTIFICATION_ID,
                UsbAccessoryConnection.foregroundNotification(this));
    }

    @Override
    public synchronized void onDestroy() {
        AppLog.logVerbose("BluetoothConnection onDestroy()");
        dataHandler.removeMessages(1);
        connectionHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(stateReceiver);

        KMATelematicsApplication.getInstance().setConnecting(false);
        dismissConnection();
        stopForeground(true);

        destroyAllConnections();
        super.onDestroy();

        KMATelematicsApplication.getInstance().startBtService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AppLog.logVerbose("BluetoothConnection onStartCommand()");

        // Every start clears all pending lifecycle messages before deciding what to post.
        connectionHandler.removeCallbacksAndMessages(null);

        if (adapter == null) {
            return START_NOT_STICKY;
        }

        // A forced close goes through the reconnect cycle (5) instead of a plain teardown.
        if ("forceCloseBTConnection".equals(intent.getAction())) {
            connectionHandler.sendEmptyMessage(5);
        } else if (!disconnectRequested && !isConnected() && !KMATelematicsApplication.getInstance().isBtConnectionType()) {
            remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            
            if (remoteDevice != null)
            	AppLog.logVerbose("BluetoothConnection onStartCommand()##mRemoteBluetoothDevice : " + remoteDevice.getAddress());
            
            if (!KMATelematicsApplication.getInstance().isUsbConnected()
                    || !KMATelematicsApplication.getInstance().isUsbConnectionType()) {
                KMATelematicsApplication.getInstance().connectHeadUnit(null, 0);
            }
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            AppLog.logVerbose("BluetoothConnection::divice count : " + devices.size());
            for(BluetoothDevice d:devices){
                AppLog.logVerbose("BluetoothConnection::address : " + d.getAddress() + ", device name:"+d.getName());
            }
            // Listening starts if any bonded device exists or the start was an ACL_CONNECTED
            // broadcast. In state 0 message 2 is posted at once; otherwise teardown runs first and
            // 2 follows after 300 ms.
            if (devices.size() > 0 || BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                bluetoothOff = false;
                if (getConnectionState() != 0) {
                    AppLog.logVerbose("BluetoothConnection::connection status is not none : " + getConnectionState());
                    destroyAllConnections();
                    connectionHandler.sendEmptyMessageDelayed(2, 300);
                } else {
                    connectionHandler.sendEmptyMessage(2);
                }
            }
        }
        // START_REDELIVER_INTENT makes Android restart the service with the last intent if the
        // process is killed.
        return START_REDELIVER_INTENT;
    }

    /**
     * Lets teardown code cancel whatever connection thread is current through one type.
     */
    private abstract class ConnectionThread extends Thread {
        public abstract void cancel();
    }

    private class ListeningThread extends ConnectionThread {

        /**
         * Runs on the caller's thread, so the state is already 0 and the old socket closed before
         * run() starts; the loop therefore begins by accepting.
         */
        ListeningThread() {
            setConnectionState(0);

            closeSocket();
        }
        
        /**
         * Reuses an existing serverSocket. Otherwise it makes up to 11 attempts (i from 0 to 10),
         * sleeping one second after each failure. For example, with the adapter disabled and no
         * server socket, it loops for about 11 seconds without creating one.
         */
        private void createServerSocket(){
            AppLog.logVerbose("BluetoothConnection::setServerSocket ");
            boolean isSocketCreated = false;

            // If the adapter is disabled but a server socket still exists, that socket is
            // destroyed instead.
            if (adapter.isEnabled() || serverSocket == null) {
                for (int i = 0; i <= 10; i++) {
                    if (serverSocket != null)
                        return;
                    try {
                        if (adapter.isEnabled()) {
                            serverSocket = adapter
                                    .listenUsingRfcommWithServiceRecord("TMSBluetoothHost",
                                            SPP_UUID);
                            isSocketCreated = true;
                        }
                    } catch (IOException e) {
                        AppLog.logNormalError("BluetoothConnection::failed to get bluetooth server socket.", e);
                        isSocketCreated = false;
                    } catch (NullPointerException e) {
                        AppLog.logNormalError("BluetoothConnection::failed to get bluetooth server socket.", e);
                        // A NullPointerException ends the attempt immediately and skips the
                        // delayed reconnect below.
                        return;
                    }
                    if (!isSocketCreated) {
                        synchronized (this) {
                            try {
                                AppLog.logVerbose("BluetoothConnection::BluetoothConnection wait 1 seconds");
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                AppLog.logNormal("BluetoothConnection::ListeningThread thread was interrupted (3)");
                            }
                        }
                    }
                }
            } else {
                destroyServerSocket();
            }
            if (!isSocketCreated) {
                AppLog.logVerbose("BluetoothConnection::Error start listening after 10 try");
                // After every attempt fails, a reconnect is scheduled after 10000 ms, but only
                // while the adapter is enabled.
                if (adapter.isEnabled())
                    connectionHandler.sendEmptyMessageDelayed(5, 10000);
            }

            AppLog.logVerbose("BluetoothConnection::Accept thread started on channel");
        }

        @Override
        public void cancel() {
            AppLog.logVerbose("BluetoothConnection::ListeningThread.cancel() - Socket close: " + this);

            closeSocket();
        }

        public void run() {
            AppLog.logVerbose("BluetoothConnection::ListeningThread.run() - start");

            createServerSocket();

            // After the socket setup, it stops if a USB-type connection is active. Otherwise it
            // registers with type 2 unless the application already reports the Bluetooth type.
            if (!KMATelematicsApplication.getInstance().isUsbConnected()
                    || !KMATelematicsApplication.getInstance().isUsbConnectionType()){
                if (!KMATelematicsApplication.getInstance().isBtConnectionType()){
                    KMATelematicsApplication.getInstance().connectHeadUnit(BluetoothConnection.this, 2);
                }
            } else {
                return;
            }

            // Loops until connected or the adapter is disabled; each successful accept() ends the
            // loop through the break after the try.
            while (getConnectionState() != 3 && adapter.isEnabled()) {
                AppLog.logVerbose("BluetoothConnection::ListeningThread.run() -- state is not STATE_CONNECTED");

                if (serverSocket == null) {
                    AppLog.logVerbose("BluetoothConnection::serverSocket is null!");
                    setConnectionState(0);
                    accepting = false;
                    break;
                }

                try {
                    // An existing socket is not replaced. The thread polls every 100 ms until the
                    // state becomes 3 or the adapter turns off.
                    if (socket != null) {
                        AppLog.logVerbose("BluetoothConnection::BTSocket : " + socket + "ListeningThread: "+ this);
                        AppLog.logVerbose("BluetoothConnection::BluetoothConnection ListeningThread.run() - Thread is accepted.");
                        sleep(100);
                        continue;
                    } else {
                        AppLog.logVerbose("BluetoothConnection::accept serverSocket");

                        // State 1 and accepting mark the blocking accept. State 2 marks that a
                        // socket arrived, which is what the code after the loop checks for.
                        setConnectionState(1);
                        accepting = true;
                        socket = serverSocket.accept();
                        accepting = false;
                        setConnectionState(2);
                    }
                } catch (IOException e) {
                    AppLog.logNormalError("BluetoothConnection::failed to get bluetooth connection.", e);
                    // An ordinary accept failure goes back to accepting with state 0. During
                    // teardown (4) or after a socket failure (5) it breaks out. For example,
                    // destroyAllConnections sets 4 and then closes serverSocket, so accept()
                    // throws and the loop ends.
                    if (getConnectionState() != 4 && getConnectionState() != 5) {
                        setConnectionState(0);
                        accepting = false;
                        continue;
                    } else {
                        accepting = false;
                    }
                } catch (NullPointerException e) {
                    // serverSocket can be nulled by another thread during accept; this stops the
                    // loop with state 0.
                    AppLog.logNormalError("BluetoothConnection::failed by null pointer exception.", e);
                    setConnectionState(0);
                    accepting = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    setConnectionState(0);
                    accepting = false;
                    continue;
                }
                break;
            }

            // A socket with state 2 becomes the live link. Any other state, for example 4 set by
            // teardown just as accept() returned, closes the socket and records state 5.
            if (socket != null) {

                AppLog.logVerbose("BluetoothConnection::socket is not null -- getConnectionState() : " + getConnectionState());

                if (getConnectionState() == 2) {
                    onSocketConnected();
                } else {
                    closeSocket();
                    setConnectionState(5);
                }
            }
            AppLog.logVerbose("BluetoothConnection::ListeningThread.run() - end");
        }
    }

    /**
     * Ignored while an accept is pending. Otherwise the old reader and listener are cancelled
     * before a new ListeningThread, whose constructor resets the state and closes the old socket.
     */
    void startConnection() {
        AppLog.logVerbose("BluetoothConnection::startConnection(): " + remoteDevice);
        
        if (accepting) {
            AppLog.logVerbose("BluetoothConnection::startConnection : socket accept already waiting!!!!!!!!!!!!!!!");
            return;
        }

        // Cancel any thread currently running a connection
        cancelConnectedThread();

        // Cancel any thread currently listening for a connection
        cancelListeningThread();

        listeningThread = new ListeningThread();
        listeningThread.start();
    }

    @Override
    public String toString() {
        // Diagnostic text; isOpened() takes the service monitor.
        return new StringBuffer().append("object : " + super.toString() + "\n")
                .append("device : Bluetooth\n")
                .append("opened : " + isOpened() + "\n").toString();
    }

    /**
     * The one accepted client socket, shared by ListeningThread, the ConnectedThread constructor
     * and closeSocket. Null means no client has been accepted.
     */
    private BluetoothSocket socket = null;
    /**
     * Kept across listening threads until destroyServerSocket closes and nulls it.
     */
    private BluetoothServerSocket serverSocket = null;
}
