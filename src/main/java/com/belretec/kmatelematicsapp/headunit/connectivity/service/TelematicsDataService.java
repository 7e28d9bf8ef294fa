/*
 * A bound service that hands itself out through LocalBinder and whose main job is to show and
 * remove a foreground notification that opens the launcher activity. A flag kept on the
 * application object records whether the notification is up: showNotification acts only when it is
 * off and sets it, while clearNotification and onDestroy act only when it is on and clear it, so
 * repeated calls change nothing.
 */
package com.belretec.kmatelematicsapp.headunit.connectivity.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

public class TelematicsDataService extends Service {
    /**
     * Id passed to startForeground for this service's notification.
     */
    private int notificationId = 1;
    LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public TelematicsDataService getService() {
            return TelematicsDataService.this;
        }
    }

    /**
     * The target activity is named by class string within this package, and the new-task and
     * reset-task flags start it as a launcher would.
     */
    public void showNotification() {
        if (!KMATelematicsApplication.getInstance().isNotificationOn()) {
            AppLog.logDetail("TelematicsDataService::showNotification!!!");
            Intent resultIntent = new Intent(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            String sPackgeName = this.getPackageName();

            AppLog.logDetail("TelematicsDataService::showNotification package name : " + sPackgeName);
            resultIntent.setClassName(sPackgeName,
                    "com.belretec.kmatelematicsapp.ui.Launcher");

            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same pending
            // intent and refreshes its contents instead of creating another.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    this,
                    0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder mBuilder =
                    new Notification.Builder(this);
            mBuilder.setContentTitle(getText(R.string.title_activity_launcher))
                    .setContentText(getText(R.string.notification_message_uvo))
                    .setContentIntent(resultPendingIntent);
            // From Lollipop on, the dedicated notification icon is used together with an accent
            // color; older versions fall back to the app icon.
            if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.icon_notification)
                        .setColor(DeviceUtils.getColor(this, R.color.red_kia));
            }
            else {
                mBuilder.setSmallIcon(R.drawable.icon);
            }


            Notification nfBuild = mBuilder.build();
            startForeground(notificationId, nfBuild);

            KMATelematicsApplication.getInstance().setNotificationStatus(true);
        }
    }

    /**
     * Leaves the foreground state and clears the flag so a later showNotification can post again.
     */
    public void clearNotification() {
        AppLog.logDetail("TelematicsDataService::clearNotification");
        if (KMATelematicsApplication.getInstance().isNotificationOn()) {
            stopForeground(true);
            KMATelematicsApplication.getInstance().setNotificationStatus(false);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logDetail("TelematicsDataService::onCreate()");
    }

    @Override
    public void onDestroy() {
        AppLog.logDetail("TelematicsDataService::onDestroy()");
        // Clears the shared flag on teardown so the next service instance is not blocked from
        // showing the notification.
        if (KMATelematicsApplication.getInstance().isNotificationOn()) {
            stopForeground(true);
            KMATelematicsApplication.getInstance().setNotificationStatus(false);
        }
    }

    /**
     * START_REDELIVER_INTENT asks the system to restart the service with the last intent if its
     * process is killed; the intent itself is not used here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        AppLog.logDetail("TelematicsDataService::onStartCommand");

        return START_REDELIVER_INTENT;
    }
}
