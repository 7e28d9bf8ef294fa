/*
 * Binds locally to TelematicsDataService and drives its notification through a Handler on the
 * creating thread. bindService starts binding, and serviceConnection sets service and bound once
 * connected. schedulePoll posts a poll after 500 ms that shows the notification when the app is in
 * the foreground or the screen is off. stopServiceWork clears the notification, or retries every
 * 100 ms while notifications are on and the service is not yet connected.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.headunit.connectivity.service.TelematicsDataService;

/**
 * Binds to the TelematicsDataService and shows or clears its notification.
 */
public class TelematicsServiceConnector {

    /**
     * Null until onServiceConnected and again after disconnect or unbind; every use checks it
     * first.
     */
    TelematicsDataService service = null;
    boolean bound = false;
    Context context = null;

    /**
     * Used as switch labels, so they must stay constant and distinct.
     */
    private final int pollMessage = 0;
    private final int retryMessage = 1;
    private PowerManager powerManager = null;

    public TelematicsServiceConnector(Context context){
        this.context = context;
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * The handler used to poll the bound service and show or clear its notification
     * depending on whether the app is in the foreground and the screen is on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (handler) {
                switch (msg.what) {
                    // A poll arriving while service is null is dropped, not rescheduled.
                    case pollMessage: {
                        if (service != null) {
                            if(KMATelematicsApplication.getInstance().isUvoInForeground()
                                    || !DeviceUtils.isScreenOn(powerManager))
                                pollService();
                            handler.removeMessages(pollMessage);
                        }
                    }
                    break;
                    // Retries while unconnected; once connected, clears the notification and
                    // cancels further retries.
                    case retryMessage: {
                        if (KMATelematicsApplication.getInstance().isNotificationOn()) {
                            if (service != null) {
                                service.clearNotification();
                                handler.removeMessages(retryMessage);
                            } else {
                                handler.sendEmptyMessageDelayed(retryMessage, 100);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Cancels pending retries so a queued retry cannot clear the notification just shown.
     */
    private void pollService() {
        if (service != null) {
            service.showNotification();
            handler.removeMessages(retryMessage);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName className) {
            service = null;
            bound = false;
            AppLog.logDetail("NotificationManager::ServiceDisconnected.");
            handler.removeMessages(retryMessage);
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            AppLog.logDetail("NotificationManager::service connected!!!");
            if (binder != null) {
                TelematicsDataService.LocalBinder localBinder = (TelematicsDataService.LocalBinder) binder;
                service = localBinder.getService();
                if (service != null) {
                    bound = true;
                }
            }
        }
    };

    public void bindService() {
        if (!this.bound) {
            // Flag 1 is Context.BIND_AUTO_CREATE. bound turns true only in onServiceConnected, so
            // a second call before then binds again.
            context.bindService(new Intent(context, TelematicsDataService.class), serviceConnection, 1);
            AppLog.logDetail("NotificationManager::Binding!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    public void unbindService() {
        if (bound) {
            // Resets state here because onServiceDisconnected is not called for a deliberate
            // unbind.
            bound = false;
            if (service != null) {
                service = null;
            }
            context.unbindService(serviceConnection);
        }
        AppLog.logDetail("NotificationManager::Unbinding.");
    }

    public void schedulePoll() {
        // Removing first means repeated calls within 500 ms leave only one pending poll.
        handler.removeMessages(pollMessage);
        handler.sendEmptyMessageDelayed(pollMessage, 500);
    }

    public void stopServiceWork() {
        if (service != null) {
            service.clearNotification();
            handler.removeCallbacks(null);
        } else {
            if(KMATelematicsApplication.getInstance().isNotificationOn()) {
                AppLog.logDetail("NotificationManager::Service is not yet bound!!!!!");
                handler.sendEmptyMessageDelayed(retryMessage, 100);
            }
        }
    }
}
