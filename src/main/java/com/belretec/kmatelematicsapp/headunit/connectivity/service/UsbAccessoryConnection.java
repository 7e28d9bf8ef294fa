/*
 * Runs the USB accessory link to a head unit as a foreground service: it gets permission for the
 * attached accessory, opens its file descriptor, and moves bytes in both directions.
 * ConnectedThread reads chunks and posts them to eventHandler on the main looper, which passes
 * them to the ConnectionListener; write() queues outgoing bytes on WriteThread's own looper.
 * Connecting, tearing down and starting the threads all run as messages on stateHandler, with
 * delays so that a running reader can stop before the state changes. The shared flag detached
 * controls both the reader loop and whether a connect request is acted on.
 */
package com.belretec.kmatelematicsapp.headunit.connectivity.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UsbAccessoryConnection extends Service implements com.belretec.kmatelematicsapp.headunit.connectivity.HeadUnitConnection {

    /**
     * Action of the PendingIntent passed to requestPermission; usbReceiver matches the same string
     * to get the user's answer.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.accessorychat.action.USB_PERMISSION";
    /**
     * Custom broadcast action that usbReceiver handles exactly like a physical detach.
     */
    private static final String INTENT_ACTION_DISCONNECT = "Disconnect.USB.Accessory";
    private static final String FOREGROUND_CHANNEL_ID = "head_unit_connection";
    // Notification 0 is the parking alarm's and 1 the data service's.
    static final int FOREGROUND_NOTIFICATION_ID = 2;

    /**
     * The two streams and accessoryDescriptor are set together in openAccessory and closed
     * together in disconnect(int); only accessoryDescriptor is reset to null there, so
     * isConnected() checks the descriptor.
     */
    private FileInputStream inputStream;
    private FileOutputStream outputStream;
    private ParcelFileDescriptor accessoryDescriptor;
    private UsbManager usbManager;
    private PendingIntent permissionIntent;
    /**
     * True from requestPermission until the permission broadcast arrives, so openConnection shows
     * only one permission request at a time.
     */
    private boolean permissionPending;
    /**
     * Lets the connect path register the receiver again after release() has removed it.
     */
    private boolean receiverRegistered = false;

    private Handler eventHandler;
    private ConnectionListener connectionListener;

    private final int defaultCode = 0;
    /**
     * Starts true, is cleared in openConnection just before opening, and is set again when
     * HANDLE_DISCONNECT_ACCESSORY tears the link down; HANDLE_CONNECT_ACCESSORY acts only while it
     * is true.
     */
    private boolean detached = true;
    /**
     * scheduleCheck posts connectionCheck only when this is true.
     */
    private boolean retryEnabled = false;
    private long openedAtMillis = 0;
    private ConnectedThread readThread = null;
    private boolean busy = false;

    /**
     * HANDLE_READ is handled by eventHandler and the other three by stateHandler, so each
     * removeMessages call targets the handler that actually holds that code.
     */
    private static final int HANDLE_CONNECT_ACCESSORY = 0x03;
    private static final int HANDLE_READ = 0x01;
    private static final int HANDLE_DISCONNECT_ACCESSORY = 0x02;
    private static final int HANDLE_CREATE_THREADS = 0x04;

    private final LocalBinder binder = new LocalBinder();

    private LockUiListener lockUiListener = null;
    private Handler writeHandler = null;
    private WriteThread writeThread = null;
    /**
     * Posted 1500 ms after a failed write; if the link still counts as attached by then, it shows
     * the broken-connection alert.
     */
    private Runnable connectionCheck = new Runnable() {
        public void run() {
            if (!detached) {
                EngineDataManager.showAlertMessage(UsbAccessoryConnection.this, 0,
                        getString(R.string.alert_invalid_usb_connection),
                        getString(R.string.alert_usb_connection_is_broken));
            }
        }
    };

    /**
     * Returned from onBind so that in-process clients can call the service instance directly.
     */
    public class LocalBinder extends Binder {
        public UsbAccessoryConnection getService() {
            return UsbAccessoryConnection.this;
        }
    }

    /**
     * Gives blocking USB writes their own looper so they don't stall the main thread; writeHandler
     * is published from this thread, so right after start() it can still be null or the old
     * handler.
     */
    private class WriteThread extends Thread {
        public void run() {
            Looper.prepare();
            writeHandler = new Handler() {

                public void handleMessage(Message msg) {
                    if (outputStream == null) return;
                    try {
                        AppLog.logVerbose("UsbAccessoryConnection::ConnectionWrite" + msg.obj);
                        outputStream.write((byte[]) msg.obj);
                    } catch (IOException e) {
                        AppLog.logNormalError("UsbAccessoryConnection::ConnectionWrite##write failed", e);
                        // Closes the output stream after a failed write so later writes fail at
                        // once, then schedules the alert check and starts the teardown.
                        try {
                            outputStream.close();
                            AppLog.logError("UsbAccessoryConnection::ConnectionWrite --- trying to close");
                        } catch (IOException t) {
                            AppLog.logNormalError("UsbAccessoryConnection::ConnectionWrite##close failed", e);
                        }

                        scheduleCheck();
                        onAccessoryError();
                    } catch (NullPointerException t) {
                        AppLog.logNormalError("UsbAccessoryConnection::ConnectionWrite##write failed", t);
                    } finally {
                        try {
                            outputStream.flush();
                        } catch (IOException t) {
                            AppLog.logNormalError("UsbAccessoryConnection::ConnectionWrite##flush failed", t);
                        } catch (NullPointerException t) {
                            AppLog.logNormalError("UsbAccessoryConnection::ConnectionWrite##write failed", t);
                        }
                    }
                }
            };
            Looper.loop();
        }
    }

    public interface LockUiListener {
        void setLockUiVisible(boolean visible);
    }

    /**
     * Handles the permission reply, a detach and the custom disconnect action, which are the three
     * actions registerUsbReceiver puts in its filter.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AppLog.logVerbose("UsbAccessoryConnection::BroadcastReceiver,onRecieve## USB Action : " + intent.getAction());
            /** ACTION 1. 사용자로 부터 USB 연결 요청을 받았을 때 생성하는 BroadCast 수신*/
            if ((ACTION_USB_PERMISSION).equals(intent.getAction())) {
                // Inside the anonymous receiver this is the usbReceiver object, so this is the
                // same lock openConnection holds when it sets permissionPending.
                synchronized (this) {
                    if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                        final UsbAccessory accessory = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            AppLog.logVerbose("USB ACCESSORY ATTACHED ====================");
                            // The message is obtained from eventHandler, but sendMessage makes
                            // stateHandler its target, so stateHandler runs the connect.
                            stateHandler.sendMessage(eventHandler.obtainMessage(HANDLE_CONNECT_ACCESSORY, null));
                        } else {
                            AppLog.logVerbose("UsbAccessoryConnection::BroadcastReceiver,onRecieve##permission denied for accessory " + accessory);
                        }
                        // Cleared whether permission was granted or denied, so a later
                        // openConnection can ask again.
                        permissionPending = false;
                    }
                }
            }

            if ((UsbManager.ACTION_USB_DEVICE_ATTACHED).equals(intent.getAction())) {
                AppLog.logVerbose("USB ACCESSORY ATTACHED EVENT ====================");
            }

            // Both actions go through the delayed teardown in disconnect() and do not close
            // anything directly.
            if ((UsbManager.ACTION_USB_ACCESSORY_DETACHED).equals(intent.getAction()) || (INTENT_ACTION_DISCONNECT).equals(intent.getAction())) {
                disconnect();
            }
        }
    };

    /**
     * Opens the accessory only while the app has USB enabled; if no descriptor results, it takes
     * the error path, which schedules a teardown.
     */
    private void openAccessory(UsbAccessory accessory) {
        if (KMATelematicsApplication.getInstance().isUsbEnabled()) {
            accessoryDescriptor = usbManager.openAccessory(accessory);
        }
        if (accessoryDescriptor != null) {
            // Drops any existing head-unit link before marking the engine as connected over type
            // 1.
            if (EngineDataManager.getInstance().isHeadUnitConnected()) {
                EngineDataManager.getInstance().disconnectHeadUnit();
            }
            EngineDataManager.getInstance().onHeadUnitConnected(1);

            FileDescriptor fd = accessoryDescriptor.getFileDescriptor();
            AppLog.logVerbose("UsbAccessoryConnection:openAccessory# fd : " + fd);
            inputStream = new FileInputStream(fd);
            outputStream = new FileOutputStream(fd);
            // This instance is only a marker: HANDLE_CREATE_THREADS starts threads only while
            // readThread is non-null, and it starts a fresh instance instead of this one.
            if (readThread == null) {
                readThread = new ConnectedThread();
            }
            // The reader and writer start 1000 ms later, on stateHandler, after the listener has
            // already been told onConnected.
            stateHandler.sendMessageDelayed(eventHandler.obtainMessage(HANDLE_CREATE_THREADS, null), 1000);
            if (connectionListener != null) connectionListener.onConnected();
            AppLog.logVerbose("UsbAccessoryConnection::openAccessory succeeded");
            openedAtMillis = System.currentTimeMillis();
        } else {
            AppLog.logVerbose("UsbAccessoryConnection::openAccessory fail");
            onAccessoryError();
        }
    }

    /**
     * Reads up to 16384 bytes per call and posts each chunk to eventHandler; its reading flag
     * tells stateHandler whether the loop is still running.
     */
    private class ConnectedThread extends Thread {
        boolean reading = false;

        ConnectedThread() {
            AppLog.logVerbose("UsbAccessoryConnection::ConnectedThread##create ConnectedThread");
        }

        public void run() {
            AppLog.logVerbose("UsbAccessoryConnection::ConnectedThread##ConnectedThread.run() - start");
            int ret = 0;
            byte[] buffer = new byte[16384];
            int i;
            // The loop ends on end-of-stream (-1), a null stream, or once detached is set.
            while (ret >= 0 && inputStream != null && !detached) {
                reading = true;
                try {
                    if (KMATelematicsApplication.getInstance().isUsbEnabled() && !detached) {
                        ret = inputStream.read(buffer);
                    } else {
                        // Turning USB off in the app ends the loop as if the stream had ended.
                        ret = -1;
                    }
                    if (ret > 0) {
                        // The first data to arrive confirms the link, so the app's connection type
                        // and the engine's connected state are set here if they are not already.
                        if (!KMATelematicsApplication.getInstance().isUsbConnectionType()) {
                            KMATelematicsApplication.getInstance().connectHeadUnit(UsbAccessoryConnection.this, 1);
                            AppLog.logNormal("UsbAccessoryConnection:isUsbConnected() - ");
                        }
                        if (!EngineDataManager.getInstance().isHeadUnitConnected()) {
                            EngineDataManager.getInstance().onHeadUnitConnected(1);
                        }

                        i = 0;
                        // Copies the chunk because buffer is reused by the next read; a 20-byte
                        // read posts a 20-byte array.
                        byte[] read = new byte[ret];
                        System.arraycopy(buffer, 0, read, i, ret);
                        eventHandler.sendMessage(eventHandler.obtainMessage(HANDLE_READ, read));

                    }
                } catch (IOException e) {
                    AppLog.logNormal("UsbAccessoryConnection::ConnectedThread## reading InputStream buffer error " + e);
                    // A read error, for example after disconnect(int) has closed the stream,
                    // starts the delayed teardown and ends the loop.
                    onAccessoryError();
                    break;
                }
            }
            reading = false;
            AppLog.logVerbose("UsbAccessoryConnection::ConnectedThread##" + this + ":ConnectedThread.run() - end");
        }
    }

    private void registerUsbReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        AppLog.logVerbose("ConnectionManager::" + "UsbManager.ACTION_USB_ACCESSORY_DETACHED" + " Called3");
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(INTENT_ACTION_DISCONNECT);
        registerReceiver(usbReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Removing the check before posting it keeps only one pending check, 1500 ms after the most
     * recent failure.
     */
    private void scheduleCheck() {
        if (retryEnabled) {
            eventHandler.removeCallbacks(this.connectionCheck);
            eventHandler.postDelayed(this.connectionCheck, 1500);
        }
    }

    /**
     * When the descriptor is already valid this only logs; otherwise it closes any other head-unit
     * connection with code -4, calls connectHeadUnit with 0 and then 1, and opens the accessory.
     */
    private void connectDevice() {
        AppLog.logVerbose("UsbAccessoryConnection::setDeviceConnection");
        if (isConnected()) {
            AppLog.logVerbose("UsbAccessoryConnection::setDeviceConnection##USB connection is already opened! but reset the usbConnection");
        } else {
            KMATelematicsApplication application = (KMATelematicsApplication) getApplication();
            HeadUnitConnection headset = application.getHeadUnitConnection();
            if (headset != null) headset.disconnect(-4);
            application.connectHeadUnit(this, 0);
            application.connectHeadUnit(this, 1);
            openConnection();
        }
    }

    /**
     * Errors follow the same delayed path as a detach.
     */
    private void onAccessoryError() {
        AppLog.logVerbose("usbAccessoryError occurs!\n");
        AppLog.logVerbose("disconnect accessory since error happened");
        disconnect();
    }

    /**
     * Returns 0 when there is no stream or USB is disabled, and 1 otherwise; the bytes are written
     * later on WriteThread, so a failed write is not reported to the caller.
     */
    @Override
    public int write(byte[] data) {
        int result = 1;
        if (outputStream == null || !KMATelematicsApplication.getInstance().isUsbEnabled()) {
            result = 0;
        } else {
            AppLog.logVerbose("UsbAccessoryConnection::sendMessage# mWriteHandler : " + writeHandler);
            if (writeHandler != null) {
                writeHandler.sendMessage(writeHandler.obtainMessage(0, data));
            }
        }
        return result;
    }

    /**
     * Registers the receiver, builds eventHandler on the main thread, and goes into the foreground
     * before any connect can arrive.
     */
    public void onCreate() {
        super.onCreate();
        AppLog.logVerbose("UsbAccessoryConnection::onCreate()");
        detached = true;
        registerUsbReceiver();

        // Creates an empty marker file in the app's files directory once; an IOException is only
        // printed.
        ContextWrapper cw = new ContextWrapper(getApplication().getApplicationContext());
        String filePath = cw.getFilesDir() + "/initialized.txt";
        File appsDataDir = new File(filePath);
        if (!appsDataDir.exists()) {
            try {
                appsDataDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each received chunk goes to the listener and also starts the lock activity; without a
        // listener, the chunk is dropped.
        eventHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_READ:
                        if (connectionListener != null) {
                            connectionListener.onDataReceived((byte[]) msg.obj);
                            AppLog.logVerbose("UsbAccessoryConnection::Handler,onReceive##");
                            ((KMATelematicsApplication) KMATelematicsApplication.getInstance().getApplicationContext())
                                    .startLockActivity("com.belretec.usb_locksreen_only");
                        }
                        break;
                }
            }
        };

        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // This is the intent that requestPermission answers with ACTION_USB_PERMISSION.
        permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);

        startForeground(FOREGROUND_NOTIFICATION_ID, foregroundNotification(this));
    }

    /**
     * The notification that keeps a head-unit connection service in the foreground: it needs a
     * small icon, and from Android 8 a channel. The Bluetooth and TCP connections use it too.
     */
    static Notification foregroundNotification(Service service) {
        Notification.Builder builder = new Notification.Builder(service)
                .setSmallIcon(service.getApplicationInfo().icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound.
            NotificationChannel channel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                    "Head unit connection", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(FOREGROUND_CHANNEL_ID);
        }
        return builder.build();
    }

    /**
     * Undoes onCreate: it cancels the pending check, unregisters the receiver and removes the
     * foreground notification.
     */
    public void release() {
        AppLog.logVerbose("USBAccessory onDestroy");
        eventHandler.removeCallbacks(connectionCheck);
        unregisterReceiver(usbReceiver);
        receiverRegistered = false;
        stopForeground(true);
    }

    /**
     * USB 접속 종료
     */
    @Override
    public void disconnect(int code) {

        // Closes both streams and then the descriptor; each failure is only printed, so the later
        // steps still run.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (accessoryDescriptor != null) {

            try {

                FileDescriptor fd = accessoryDescriptor.getFileDescriptor();

                AppLog.logVerbose("UsbAccessoryConnection::closeAccessory!!! fd " + fd + "fd is valid? " + fd.valid());
                accessoryDescriptor.close();
                AppLog.logVerbose("UsbAccessoryConnection::close fd : " + accessoryDescriptor.getFileDescriptor() + "fd is valid after closing? " + accessoryDescriptor.getFileDescriptor().valid());

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Resetting the descriptor in finally makes isConnected() false even when close
                // throws.
                accessoryDescriptor = null;
            }
        }
        // Callers pass a reason code, such as -5 from the stateHandler teardown.
        if (connectionListener != null) connectionListener.onDisconnected(code);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void addListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    @Override
    public void removeListener(ConnectionListener listener) {
        // Clears the listener only when it is the same object, so a late remove does not drop a
        // newer listener.
        if (this.connectionListener == listener) this.connectionListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // An attach intent queues the connect on stateHandler; START_REDELIVER_INTENT has the
        // system deliver the last intent again if it restarts the service.
        if ((UsbManager.ACTION_USB_ACCESSORY_ATTACHED).equals(intent.getAction())) {
            stateHandler.sendMessage(eventHandler.obtainMessage(HANDLE_CONNECT_ACCESSORY, null));
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * A null listener clears the stored one and returns true only while detached; a non-null
     * listener is always stored, and false is returned in every other case.
     */
    public boolean setLockUiListener(LockUiListener listener) {
        AppLog.logVerbose("USBAccessoryListener::setActivityListener --- USB Detached" + listener + ", " + detached);
        AppLog.logVerbose("USBAccessoryListener::setActivityListener --- lockScreen" + KMATelematicsApplication.getInstance().isLockScreenOn());
        new Exception("TEST").printStackTrace();
        if (listener == null && detached) {
            lockUiListener = null;
            return true;
        } else if (listener != null) {
            lockUiListener = listener;
        }
        return false;
    }

    /**
     * Hides the lock UI when a listener is set and always tells the engine that the lock UI was
     * dismissed.
     */
    void dismissLockUi() {
        AppLog.logVerbose("dismissAOALockUI : " + lockUiListener);
        if (lockUiListener != null) lockUiListener.setLockUiVisible(false);
        EngineDataManager.getInstance().onLockUiDismissed();
    }

    public boolean isConnected() {
        // Valid means a descriptor is present and its file descriptor has not been closed.
        return accessoryDescriptor != null && accessoryDescriptor.getFileDescriptor().valid();
    }

    /**
     * Uses the first listed accessory: if it has permission and the link is detached, it opens the
     * accessory directly; otherwise it asks for permission once, keeping detached true so the
     * granted broadcast's connect goes ahead.
     */
    public void openConnection() {
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        UsbAccessory accessory = (accessories == null ? null : accessories[0]);
        if (accessory != null) {
            if (usbManager.hasPermission(accessory) && detached) {
                detached = false;
                openAccessory(accessory);
            } else {
                // The lock is usbReceiver, which the receiver also takes while it clears
                // permissionPending.
                synchronized (usbReceiver) {
                    if (!permissionPending) {
                        usbManager.requestPermission(accessory, permissionIntent);
                        permissionPending = true;
                        detached = true;
                    }
                }
            }

        } else {
            AppLog.logVerbose("UsbAccessoryConnection::open##mAccessory is null");
            onAccessoryError();
        }

    }

    /**
     * Cancels pending checks, reads, connects and thread starts, then queues the actual teardown
     * after 1000 ms.
     */
    public void disconnect() {
        eventHandler.removeCallbacks(connectionCheck);
        if (readThread != null) {
            readThread = null;
        }
        eventHandler.removeMessages(HANDLE_READ);
        stateHandler.removeMessages(HANDLE_CONNECT_ACCESSORY);
        stateHandler.removeMessages(HANDLE_CREATE_THREADS);
        stateHandler.sendMessageDelayed(eventHandler.obtainMessage(HANDLE_DISCONNECT_ACCESSORY, null), 1000);
    }


    /**
     * Built as a field while the service is created on the main thread, so every state change runs
     * one at a time on the main looper.
     */
    private Handler stateHandler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (stateHandler) {
                switch (msg.what) {
                    case HANDLE_CONNECT_ACCESSORY:
                        // A connect is ignored while the link is open; registering the receiver
                        // again covers the case where release() has already run.
                        if (detached) {
                            KMATelematicsApplication.getInstance().setUsbDetached(false);
                            AppLog.logVerbose("UsbAccessoryConnection::HANDLE_CONNECT_ACCESSORY start");
                            if ((!receiverRegistered)) {
                                registerUsbReceiver();
                            }
                            connectDevice();
                        }
                        break;
                    case HANDLE_DISCONNECT_ACCESSORY:
                        // While the reader is still in its loop, this drops the references and
                        // tries again in 300 ms; because readThread is then null, the next pass
                        // goes on to the teardown.
                        if (readThread != null && readThread.reading) {
                            AppLog.logVerbose("UsbAccessoryConnection::HANDLE_DISCONNECT_ACCESSORY wait to disconnect detached : " + detached);

                            readThread = null;
                            writeThread = null;
                            stateHandler.sendMessageDelayed(eventHandler.obtainMessage(HANDLE_DISCONNECT_ACCESSORY, null), 300);
                            break;
                        }
                        // Only an open link is closed: the engine is disconnected, the descriptor
                        // is closed with -5, the app switches connectHeadUnit to 0, and queued
                        // reads are dropped.
                        if (!detached) {
                            if (EngineDataManager.getInstance().isHeadUnitConnected()) {
                                EngineDataManager.getInstance().disconnectHeadUnit();
                            }
                            disconnect(-5);
                            KMATelematicsApplication.getInstance().connectHeadUnit(UsbAccessoryConnection.this, 0);
                            eventHandler.removeMessages(HANDLE_READ);
                            detached = true;
                            dismissLockUi();
                        }
                        // Runs even when nothing was open, so the app always ends up marked as
                        // detached with the lock UI hidden.
                        KMATelematicsApplication.getInstance().setUsbDetached(true);
                        dismissLockUi();
                        break;
                    case HANDLE_CREATE_THREADS:
                        eventHandler.removeCallbacks(connectionCheck);
                        // Starts a fresh reader only when openAccessory left the marker and no
                        // reader is running, and quits the old write looper so that only one
                        // WriteThread serves writes.
                        if (readThread != null && !readThread.reading) {
                            readThread = new ConnectedThread();
                            readThread.start();
                            if (writeHandler != null) {
                                writeHandler.getLooper().quit();
                            }
                            writeThread = new WriteThread();
                            writeThread.start();
                        } else if (readThread != null) {
                            readThread = null;
                            writeThread = null;
                            stateHandler.sendMessageDelayed(eventHandler.obtainMessage(HANDLE_CREATE_THREADS, null), 200);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public String toString() {
        // isConnected() gives the current open state for the text.
        return "object : " + super.toString() + "\ndevice : USB Accessory"
                + "\nopened : " + isConnected() + "\n";

    }
}
