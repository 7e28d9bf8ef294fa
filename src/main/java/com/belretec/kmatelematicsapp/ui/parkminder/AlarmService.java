/*
 * Plays an alarm sound and posts a notification for one parking alarm. The first onStartCommand,
 * found by notificationManager being null, stores the extras, posts notification 0 and plays a
 * default sound; later starts only return. Stopping the service stops playback and cancels
 * notification 0, and AlarmReceiverActivity relies on this to end an alarm.
 */
package com.belretec.kmatelematicsapp.ui.parkminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.ubivelox.hkmc.tm2.ics.R;
import com.belretec.kmatelematicsapp.utils.AppLog;
import com.belretec.kmatelematicsapp.utils.DeviceUtils;

import java.io.IOException;

public class AlarmService extends Service {

	private NotificationManager notificationManager = null;
	private MediaPlayer mediaPlayer = null;
	private final int retryCount = 0;
	private String vinNumber = "";
	private String alarmDescription = "";
	private int alarmId = -1;

	/**
	 * Plays the URI once on the alarm stream, and only when alarm volume is above zero. After an
	 * IOException it resets the player and tries the next default: alarm, then notification, then
	 * ringtone. Any other URI, or the ringtone, is not retried, so the recursion ends.
	 */
	private void playAlarmSound(Context context, Uri alert) {
		try {
			mediaPlayer.setDataSource(context, alert);
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.prepare();
				mediaPlayer.setLooping(false);
				mediaPlayer.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.reset();
			if (alert.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)))
				playAlarmSound(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			else if (alert.equals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))) {
				playAlarmSound(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			}
		}
	}

	private Uri getAlarmSoundUri() {
		// The default sound is picked in the order notification, ringtone, alarm, taking the first
		// that is not null.
		Uri mDefaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		if (mDefaultRingtoneUri == null) {
			mDefaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			if (mDefaultRingtoneUri == null) {
				mDefaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}
		}

		// Gives the package named here read access to the chosen sound URI.
		grantUriPermission("com.ubivelox.hkmc.tm2.ics", mDefaultRingtoneUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

		return mDefaultRingtoneUri;
	}

	void showNotification() {
		AppLog.logDetail("AlarmService showNotification() 2 alarmDesc = " + alarmDescription + " @@@@@");

		Intent didNotTapIntent = new Intent(this, AlarmReceiverActivity.class);
		// Used as the delete intent: swiping the notification away opens the activity with this
		// action, which ends the alarm.
		didNotTapIntent.setAction("notification_cancelled");

		// Context context, int requestCode, Intent intent, int flags
		PendingIntent pendingIntent = PendingIntent.getActivity(this, alarmId, new Intent(this, AlarmReceiverActivity.class), 0);


		 Notification.Builder builder = new Notification.Builder(this);
		 builder.setContentTitle(getString(R.string.title_parking_minder))
		 .setContentText(getString(R.string.text_alarm))
		 .setContentIntent(pendingIntent)
		 .setDeleteIntent(PendingIntent.getActivity(this, 0, didNotTapIntent, 0));

		 // API 21 and later get the notification icon tinted with the app colour; older versions
		 // use the app icon.
		 if (Build.VERSION.SDK_INT >= 21)
			 builder.setSmallIcon(R.drawable.icon_notification).setColor(DeviceUtils.getColor(this, R.color.red_kia));
		 else
		 builder.setSmallIcon(R.drawable.icon);

		 Notification notification = builder.build();

		// The fixed id 0 means a newer notification replaces the older one, and onDestroy cancels
		// it by the same id.
		notificationManager.notify(0, notification);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mediaPlayer.stop();

		notificationManager.cancel(0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// All setup happens only on the first start, so the first alarm's extras are kept while
		// the service runs.
		if (notificationManager == null) {

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			mediaPlayer = new MediaPlayer();

			vinNumber = intent.getStringExtra("vinNum");
			alarmDescription = intent.getStringExtra("alarmDesc");
			// A missing id becomes 0 here.
			alarmId = intent.getIntExtra("alarmID", 0);

			showNotification();
			if (!mediaPlayer.isPlaying()) {
				playAlarmSound(this, getAlarmSoundUri());
			}

		}

		// If the system kills the service, it is restarted with the last intent delivered again.
		return Service.START_REDELIVER_INTENT;
	}

}
