/*
 * Drives the parking alarm from the moment it is delivered until it ends, inside Robolectric.
 * alarmRings registers a 3-second default notification sound, raises the alarm stream volume,
 * moves the main looper's clock to the next scheduled alarm and fires it. It then builds
 * AlarmService from the start request the popup made. next drains the app's recorded start or stop
 * requests until one names AlarmService, so each call consumes that queue. Each test ends the
 * alarm by OK, by the notification's delete or content intent, or by a ringing call, then checks
 * through stopped, player and notifications that the sound, the notification and the alarm time
 * are gone.
 */
package com.belretec.kmatelematicsapp.ui.parkminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belretec.kmatelematicsapp.AppDriver;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Job 12, parking alarm: at the alarm time the popup shows with sound and a notification until OK or a call. */
@RunWith(RobolectricTestRunner.class)
public class ParkingAlarmTest {

    /**
     * A 1 hour meter with the alarm 15 minutes before its end; time passes to the alarm time and the system
     * delivers the alarm: the popup, and the alarm service it starts (run as the framework runs it).
     */
    static ServiceController<AlarmService> alarmRings(AppDriver d) {
        // The host's sound: the default notification sound plays for 3 s; the alarm volume is up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.app(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ((AudioManager) AppDriver.app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);

        // ParkMinderTest.meterWithAlarm scheduled this alarm; peek leaves it in the shadow's queue
        // so fireAlarm can still deliver it.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Milliseconds from the shadow clock to the trigger; for a 60-minute meter warned 15
        // minutes early this is about 2,700,000.
        long wait = alarm.getTriggerAtMs() - ShadowSystem.currentTimeMillis();
        // Compared in seconds with 15 seconds of slack, so anything from 2685 to 2715 passes; the
        // slack absorbs time spent in setup.
        assertEquals(45 * 60, wait / 1000.0, 15); // 15 minutes before the end of the hour
        // Advances the paused main looper by exactly the wait, so the alarm is delivered at its
        // trigger time and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        alarms.fireAlarm(alarm);
        // After follow, d.current must be the popup that the alarm's pending intent opens.
        d.follow();
        assertEquals(d.screen(), AlarmReceiverActivity.class, d.current.getClass());
        // Earlier start requests for other services are skipped and consumed; only the popup's
        // request for AlarmService is returned.
        Intent started = next(true);
        assertNotNull("alarm service not started", started);
        // Robolectric only records start requests, so the service is created here and its
        // onStartCommand runs with flags 0 and start id 1.
        return Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
    }

    /** The next start (or stop) request for the alarm service, or null; others (the app's data service) are passed over. */
    static Intent next(boolean started) {
        // Each pass removes one intent from the shadow's queue until it is empty, so a later call
        // never sees the same request twice.
        for (Intent i; (i = started ? shadowOf(AppDriver.app()).getNextStartedService()
                : shadowOf(AppDriver.app()).getNextStoppedService()) != null; ) {
            // Only a request naming AlarmService ends the search; anything else is dropped.
            if (AlarmService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // null means the queue held no AlarmService request. Tests treat this as a failure (the
        // service never started) or as the expected result (it did not start again).
        return null;
    }

    static MediaPlayer player(ServiceController<AlarmService> service) {
        // Reads the service's private mediaPlayer field by reflection; the service must already be
        // created.
        return (MediaPlayer) ParkMinderTest.field(service.get(), "mediaPlayer");
    }

    static NotificationManager notifications() {
        return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The service was asked to stop: the framework destroys it. */
    static void stopped(ServiceController<AlarmService> service) {
        // A stop is only recorded, so destroy runs onDestroy as the framework would; the checks
        // that the player and notification are released come after this.
        assertNotNull("alarm service not stopped", next(false));
        service.destroy();
    }

    @Test
    public void atTheAlarmTimeThePopupRingsWithANotificationAndOkStopsAndClearsIt() {
        AppDriver d = ParkMinderTest.meterWithAlarm();
        ServiceController<AlarmService> service = alarmRings(d);
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.title_parking_minder)));
        assertTrue(d.screen(), String.join(" ", d.texts()).contains("\"Family Sedan\""));
        assertTrue(player(service).isPlaying());
        // The alarm posts its notification under id 0.
        assertNotNull(shadowOf(notifications()).getNotification(0));

        // Presses the popup's OK button.
        d.confirm(); // OK
        stopped(service);
        assertFalse(player(service).isPlaying());
        // No notification is left under id 0, so OK also cancelled it.
        assertNull(shadowOf(notifications()).getNotification(0));
        d.follow();
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        // The meter screen's alarm button reads "none", which shows that the stored alarm time was
        // cleared and not only the sound.
        assertEquals(d.current.getString(R.string.txt_alarm_none), ParkMinderTest.text(d, R.id.btnAlarmTime));
    }

    /** The user swipes the alarm's notification away or taps it, as the system sends its intents. */
    static void notificationEndsTheAlarmOnce(boolean swipe) throws Exception {
        AppDriver d = ParkMinderTest.meterWithAlarm();
        ServiceController<AlarmService> service = alarmRings(d);
        Notification n = shadowOf(notifications()).getNotification(0);
        (swipe ? n.deleteIntent : n.contentIntent).send();
        d.follow();
        stopped(service);
        assertFalse(player(service).isPlaying());
        // Handling the tap or swipe must not queue a second start of the service.
        assertNull("the alarm started again", next(true));
        assertNull(shadowOf(notifications()).getNotification(0));
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        assertEquals(d.current.getString(R.string.txt_alarm_none), ParkMinderTest.text(d, R.id.btnAlarmTime));
    }

    @Test
    public void swipingTheNotificationAwayEndsTheAlarmOnce() throws Exception {
        notificationEndsTheAlarmOnce(true);
    }

    @Test
    public void tappingTheNotificationEndsTheAlarmOnce() throws Exception {
        notificationEndsTheAlarmOnce(false);
    }

    @Test
    public void anIncomingCallStopsTheAlarm() {
        AppDriver d = ParkMinderTest.meterWithAlarm();
        ServiceController<AlarmService> service = alarmRings(d);
        // Setting the call state to ringing notifies the app's call listener; the alarm must stop
        // without any user action.
        shadowOf((TelephonyManager) AppDriver.app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "9495550100");
        stopped(service);
        assertFalse(player(service).isPlaying());
        d.follow();
        assertEquals(d.screen(), ParkMinderActivity.class, d.current.getClass());
        assertEquals(d.current.getString(R.string.txt_alarm_none), ParkMinderTest.text(d, R.id.btnAlarmTime));
    }
}
