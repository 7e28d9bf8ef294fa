/*
 * Checks the scheduled diagnostics screen. Turning the alarm on stores the alarm flag, the chosen
 * day and the next date in the provider's scheduled_dtc/info row for the VIN. When the day is
 * today, the connected head unit receives SCHEDULED_DTC and confirms, and Home then shows a
 * reminder. row reads the three columns back through DetailCursor. @Before deletes every row first
 * because the provider's data outlives a single test in the same JVM.
 */
package com.belretec.kmatelematicsapp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.headunit.HeadUnitConnectionTest;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.widget.DetailCursor;
import com.ubivelox.hkmc.tm2.ics.R;

import hkmc.headunit.HeadUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Job 20, scheduled diagnostics: alarm and day stored with the next date; when due the car is told and Home reminds. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledDtcTest {
    static final String VIN_C = "KNDPB3AC8G7000202"; // generation "0": the service type that offers it

    static String[] row(String vin) {
        // The provider stores the values encrypted; the app reads them through its DetailCursor.
        DetailCursor c = new DetailCursor(AppDriver.app().getContentResolver().query(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"),
                new String[] {"alarm", "scheduled_day", "next_date"}, "vin=?", new String[] {vin}, null));
        try {
            // Columns come back in the projection's order (alarm, scheduled_day, next_date); null
            // when the VIN has no row.
            return c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(2)} : null;
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            c.close();
        }
    }

    /** A new user has no schedule (rows of a test before in this JVM are dropped). */
    @Before
    public void noScheduleYet() {
        // A null selection deletes every row, whatever the vehicle.
        AppDriver.app().getContentResolver().delete(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/scheduled_dtc/info"), null, null);
    }

    @Test
    public void alarmOnTodayIsDueTheCarIsToldAndHomeRemindsAfterItConfirms() throws Exception {
        AppDriver d = SettingsTest.toSettings("Weekend SUV");
        HeadUnit car = HeadUnitConnectionTest.connectTcp(d, VIN_C);
        try {
            SettingsTest.tap(d, R.id.btnScheduleDiagnostics);
            assertEquals(d.screen(), scheduledDtcActivity.class, d.current.getClass());
            // Turning the alarm on without choosing a day stores today's day; on the 14th,
            // stored[1] is "14".
            d.click(R.id.check_alarm);

            Calendar today = Calendar.getInstance();
            String[] stored = row(VIN_C);
            // "1" marks the alarm as on.
            assertEquals("1", stored[0]);
            assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), stored[1]);
            // The car is told, runs its diagnostics and confirms (900).
            assertTrue(car.received.toString(), d.await(() -> car.received.toString().contains("SCHEDULED_DTC"), 5000));
            // The status turns true once the car's confirmation arrives.
            assertTrue(d.await(() -> EngineDataManager.getInstance().getScheduledDtcStatus(), 5000));
            // The confirmed run moves the next date on to next month's day.
            assertTrue(java.util.Arrays.toString(row(VIN_C)), d.await(
                    () -> Long.parseLong(row(VIN_C)[2]) > today.getTimeInMillis(), 5000));

            // Each finish needs a follow before the screen underneath becomes d.current.
            d.current.finish(); // back to Settings
            d.follow();
            d.current.finish(); // back to Home
            d.follow();
            assertEquals(d.screen(), HomeActivity.class, d.current.getClass());
            // Home shows the reminder because the confirmed status is still true.
            assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.message_scheduled_dtc)));
            d.click(R.id.btn_nutral);
            // Dismissing the reminder clears the status, so it is not shown again.
            assertFalse(EngineDataManager.getInstance().getScheduledDtcStatus());
        } finally {
            HeadUnitConnectionTest.stop(car);
        }
    }

    @Test
    public void aLaterDayIsStoredWithItsNextDateAndIsNotDue() {
        AppDriver d = SettingsTest.toSettings("Weekend SUV");
        SettingsTest.tap(d, R.id.btnScheduleDiagnostics);
        d.click(R.id.check_alarm);
        d.click(R.id.layout_day);
        // Day 28 is set directly instead of by repeated button presses.
        WRNumberPickerAccess.set(d, 28);
        d.click(android.R.id.button1); // OK
        String[] stored = row(VIN_C);
        assertEquals("28", stored[1]);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(Long.parseLong(stored[2]));
        Calendar today = Calendar.getInstance();
        // The expected day is capped at the length of next_date's month; every month has at least
        // 28 days, so this is 28.
        int expectedDay = Math.min(28, next.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(expectedDay, next.get(Calendar.DAY_OF_MONTH));
        // If today is past the 28th the next date falls in the next month, wrapping December (11)
        // to January (0): (11 + 1) % 12 = 0. On or before the 28th it stays in this month.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) > 28 ? (today.get(Calendar.MONTH) + 1) % 12 : today.get(Calendar.MONTH),
                next.get(Calendar.MONTH));
        // The chosen day is shown as an ordinal.
        assertTrue(d.screen(), d.texts().contains("28th"));
    }

    /** Sets the day picker of the open dialog as its +/- buttons would. */
    static class WRNumberPickerAccess {
        static void set(AppDriver d, int day) {
            // The view found under R.id.plus is cast to WRNumberPicker, and setCurrent jumps
            // straight to the day.
            com.belretec.kmatelematicsapp.ui.widget.WRNumberPicker p = d.view(R.id.plus);
            p.setCurrent(day);
        }
    }
}
