/*
 * A started foreground service that opens a TCP socket to the server IP passed in its start intent
 * and exposes it to the application as a HeadUnitConnection. onStartCommand reads the IP and calls
 * setupTcpConnection, which disconnects any earlier head-unit connection, registers this service
 * with the application and calls open to spawn a ConnectThread. Once the socket connects,
 * connected() swaps in a ConnectedThread that reads chunks and posts them to the main-thread
 * handler, which passes them to the single listener. The state field is read and written under the
 * instance lock, and connect or read failures run connectionLost to tear the threads down.
 */
package com.belretec.kmatelematicsapp.headunit.connectivity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TcpConnection extends Service implements HeadUnitConnection {

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_PEDING_CLOSE = 4;
    /**
     * Accessed only through the synchronized setState and getState, so the socket threads and
     * callers of write or isOpened see a consistent value.
     */
    private int state;


    private String serverIp;
    private ConnectThreadBase connectThread;
    private ConnectedThread connectedThread;
    private HeadUnitConnection.ConnectionListener listener;


    private static final int HANDLE_ON_RECEIVE = 0x01;
    private static final int HANDLE_START_CONNECTION = 0x02;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the service, normally the main thread; received data therefore reaches the listener
     * on that thread rather than on the socket thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ON_RECEIVE:
                    AppLog.logDetail("TcpConnection::mHandler - HANDLE_ON_RECEIVE");
                    if (listener != null) {
                        AppLog.logDetail("TcpConnection::mHandler - HANDLE_ON_RECEIVE - 1");
                        listener.onDataReceived((byte[]) msg.obj);
                    }
                    break;
                case HANDLE_START_CONNECTION:
                    AppLog.logDetail("TcpConnection::mHandler - HANDLE_START_CONNECTION");
                    startConnection();
                    break;
            }
        }
    };




    /**
     * Lets the connectThread field hold any connecting thread that can be cancelled from
     * disconnectInternal or connected.
     */
    private abstract class ConnectThreadBase extends Thread {

        public abstract void cancel();
    }

    private class ConnectThread extends ConnectThreadBase {
        private Socket socket = null;

        /**
         * The state moves to CONNECTING on the caller's thread before run starts, so isOpened
         * already reports false while the connect is in progress.
         */
        public ConnectThread() {
            AppLog.logDetail("TcpConnection::ConnectThread()");
            setState(STATE_CONNECTING);
        }

        /**
         * The socket field is assigned only after the Socket constructor returns, so before that
         * cancel has nothing to close.
         */
        public void cancel() {
            AppLog.logDetail("TcpConnection::ConnectThread.cancel()");
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                AppLog.logVerboseError("TcpConnection::close() of connect socket failed", e);
            }
        }

        public void run() {
            AppLog.logDetail("TcpConnection::ConnectThread.run() - start");
            Socket tempSocket;
            try {
                // The Socket constructor blocks until the connection to port 5151 succeeds or
                // fails; on failure connectionLost clears the threads and resets the state to
                // NONE.
                tempSocket = new Socket(serverIp, 5151);
            } catch (IOException e) {
                AppLog.logDetail("TcpConnection::create() failed" + e);
                connectionLost();
                return;
            }

            // The field is cleared under the instance lock first, because connected() cancels any
            // non-null connectThread, which would close the very socket this thread is about to
            // hand over.
            synchronized (TcpConnection.this) {
                connectThread = null;
            }

            socket = tempSocket;
            // Exceptions from connected, such as failing to get the socket streams, are only
            // printed here.
            try {
                connected(socket);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            AppLog.logDetail("TcpConnection::ConnectThread.run() - end");
        }
    }

    private class ConnectedThread extends Thread {
        private Socket socket;
        private InputStream inputStream;
        private OutputStream outputStream;

        /**
         * Both streams are obtained up front; if either fails, an already opened input stream is
         * closed and the IOException is rethrown, so connected() stops before starting the thread.
         */
        private ConnectedThread(Socket socket) throws IOException {
            AppLog.logDetail("TcpConnection::create ConnectedThread");

            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                AppLog.logVerboseError("TcpConnection::temp sockets not created", e);
                try {
                    if (tmpIn != null)
                        tmpIn.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                throw e;
            }

            this.socket = socket;
            this.inputStream = tmpIn;
            this.outputStream = tmpOut;
        }

        private void write(byte[] bytes) throws IOException {
            this.outputStream.write(bytes);
        }

        /**
         * Each close sits in its own try so one failure does not skip the rest; closing the socket
         * also makes the blocking read in run throw, which ends the read loop.
         */
        public void close() {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            AppLog.logDetail("TcpConnection::ConnectedThread.run() - start");
            int bytes;
            byte[] data;
            // One 16384-byte buffer is reused for every read, so each chunk is copied into an
            // array of exactly the bytes read (a 300-byte read yields a 300-byte array) before
            // posting, since the next read overwrites the buffer.
            byte[] buffer = new byte[16384];

            while (true) {
                try {
                    bytes = this.inputStream.read(buffer);
                    if (bytes > 0) {
                        data = new byte[bytes];
                        System.arraycopy(buffer, 0, data, 0, bytes);

                        handler.sendMessage(handler.obtainMessage(HANDLE_ON_RECEIVE, data));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Reached only after a read throws, including when close() shuts the socket; the
            // teardown then resets the state.
            connectionLost();
            AppLog.logDetail("TcpConnection::ConnectedThread.run() - end");
        }
    }

    private synchronized void setState(int state) {
        AppLog.logDetail("TcpConnection::setState() " + this.state + " -> " + state);
        this.state = state;
    }

    /**
     * Cancels the connecting thread and closes the reader thread, nulling both; the state goes
     * back to NONE unless it is STATE_PEDING_CLOSE.
     */
    private synchronized void disconnectInternal(int closeReason) {
        AppLog.logDetail("TcpConnection::disconnect");

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.close();
            connectedThread = null;
        }

        if (getState() != STATE_PEDING_CLOSE)
            setState(STATE_NONE);
    }

    private synchronized int getState() {
        return state;
    }



    private void setupTcpConnection() {
        AppLog.logDetail("TcpConnection::setTcpConnection()");
        if (isOpened())
            AppLog.logDetail("TcpConnection::TCP connection is already opened but reset the TcpConnection");

        KMATelematicsApplication application = (KMATelematicsApplication) this.getApplication();
        HeadUnitConnection connection = application.getHeadUnitConnection();
        // Any head-unit connection the application already holds is disconnected with code -4
        // before this service registers itself in its place.
        if (connection != null) {
            AppLog.logDetail("TcpConnection::headUnitConnectionManager is Null!!");
            connection.disconnect(-4);
        }

        EngineDataManager.getInstance().setConnectivityType(application, 0);
        application.connectHeadUnit(this, 3);
        open();
    }

    /**
     * Unlike disconnect, this leaves the application's registered head-unit connection in place
     * and only tears down the threads.
     */
    private void connectionLost() {
        AppLog.logDetail("TcpConnection::connectionLost");
        AppLog.logDetail("TcpConnection::state : " + this.getState());
        this.disconnectInternal(-6);
    }

    /**
     * Returns 1 after a successful write and 0 when not connected or when the write throws; the
     * thread reference is taken under the lock, but the write itself runs outside it so a blocking
     * write does not hold the monitor.
     */
    @Override
    public int write(byte[] data) {
        int result = 0;
        AppLog.logDetail("TcpConnection::sendMessage()");
        ConnectedThread r;
        synchronized (this) {
            if (getState() != STATE_CONNECTED)
                return 0;

            r = this.connectedThread;
        }
        try {
            r.write(data);
            result = 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Besides closing the socket threads, clears the application's head-unit registration by
     * passing null.
     */
    @Override
    public void disconnect(int closeReason) {
        AppLog.logDetail("TcpConnection::close()");
        disconnectInternal(closeReason);
        ((KMATelematicsApplication) this.getApplication()).connectHeadUnit(null, 0);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    @Override
    public void addListener(HeadUnitConnection.ConnectionListener listener) {
        AppLog.logDetail("TcpConnection::setConnectionListener()");
        this.listener = listener;
    }

    /**
     * Runs on the ConnectThread's thread under the instance lock: any earlier threads are stopped,
     * the reader is started, the state becomes CONNECTED, and onConnected is then called directly
     * on this thread rather than through the handler.
     */
    synchronized void connected(Socket socket) throws IOException {
        AppLog.logDetail("TcpConnection::connected");

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.close();
            connectedThread = null;
        }

        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        setState(STATE_CONNECTED);

        if (listener != null)
            listener.onConnected();
    }

    /**
     * Clears the listener only when the given instance is the one currently held.
     */
    @Override
    public void removeListener(HeadUnitConnection.ConnectionListener listener) {
        AppLog.logDetail("TcpConnection::unsetConnectionListener()");
        if (this.listener == listener)
            this.listener = null;
    }

    public boolean isOpened() {
        AppLog.logDetail("TcpConnection::isOpened()");
        return getState() == STATE_CONNECTED;
    }

    public void open() {
        AppLog.logDetail("TcpConnection::open()");
        startConnection();
    }

    /**
     * The ConnectThread constructor moves the state to CONNECTING; the new thread replaces
     * whatever the field held before.
     */
    synchronized void startConnection() {
        AppLog.logDetail("TcpConnection::startConnection()");
        connectThread = new ConnectThread();
        connectThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The service goes into the foreground at creation, reusing UsbAccessoryConnection's
     * notification id and notification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logDetail("TcpConnection::onCreate()");
        setState(STATE_NONE);
        startForeground(UsbAccessoryConnection.FOREGROUND_NOTIFICATION_ID,
                UsbAccessoryConnection.foregroundNotification(this));
    }

    @Override
    public void onDestroy() {
        AppLog.logDetail("TcpConnection::onDestroy()");
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * START_REDELIVER_INTENT makes the system restart the service with the same intent, so the
     * ServerIP extra is read again; every start command reruns the full setup and opens a new
     * connection.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        AppLog.logDetail("TcpConnection::onStartCommand()");

        serverIp = intent.getStringExtra("ServerIP");
        setupTcpConnection();
        return START_REDELIVER_INTENT;
    }

    /**
     * Reports the object, a fixed TCP device label and the current opened state.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("object : " + super.toString() + "\n");
        buf.append("device : TCP" + "\n");
        buf.append("opened : " + this.isOpened() + "\n");

        return buf.toString();
    }
}
