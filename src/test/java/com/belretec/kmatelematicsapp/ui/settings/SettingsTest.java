/*
 * Covers the Settings screen and the helpers other tests use to reach it. toHome signs in and
 * asserts Home, and toSettings then taps Settings. tap sleeps 550 ms of real time before each
 * click, because those screens ignore taps just after they resume. rows counts one VIN's rows in a
 * provider table. The tests check the account, version and vehicle shown; logout without automatic
 * sign-in on the next start; a reset that removes only one vehicle's parking rows and cancels its
 * alarm; change vehicle; and that scheduled diagnostics is hidden for service type 10.
 */
package com.belretec.kmatelematicsapp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.LoginActivity;
import com.belretec.kmatelematicsapp.ui.VehicleListActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.AlarmReceiverActivity;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18, settings: account, version, vehicle; logout; reset the vehicle's data; change vehicle. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The VIN whose rows the reset test expects to be deleted when the default vehicle is reset.
     */
    static final String VIN_A = "KNAFX4A61F5000101";

    /** From the Launcher as a new user: sign in with the seeded account, agree, choose the activated vehicle: Home. */
    public static AppDriver toHome() {
        return toHome("Family Sedan");
    }

    /** The same with the vehicle of that name (the expired one's warning is accepted). */
    public static AppDriver toHome(String vehicle) {
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", vehicle);
        assertEquals(d.screen(), HomeActivity.class, d.current.getClass());
        return d;
    }

    /** Home and Settings ignore taps for 500 ms (wall clock) after they resume, as a user would not tap. */
    public static void tap(AppDriver d, int id) {
        try {
            // 550 ms leaves 50 ms of margin above the 500 ms guard.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner still sees it; the click goes ahead
            // anyway.
            Thread.currentThread().interrupt();
        }
        d.click(id);
    }

    public static AppDriver toSettings() {
        return toSettings("Family Sedan");
    }

    public static AppDriver toSettings(String vehicle) {
        AppDriver d = toHome(vehicle);
        tap(d, R.id.main_settings);
        assertEquals(d.screen(), SettingActivity.class, d.current.getClass());
        return d;
    }

    static int rows(String table, String vin) {
        try (Cursor c = AppDriver.app().getContentResolver().query(
                Uri.parse("content://com.belretec.provider.kmatelematicsapp/" + table), null, "vin=?", new String[] {vin}, null)) {
            // A null cursor counts as 0 rows; try-with-resources closes the cursor.
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void showsAccountVersionVehicleAndLogoutConfirmedGoesToLoginWithoutAutoLogin() {
        AppDriver d = toSettings();
        assertTrue(d.screen(), d.texts().contains("driver@example.com"));
        // The version label and the version number are one text, separated by a space.
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.ver) + " 3.4.2"));
        assertTrue(d.screen(), d.texts().contains("Family Sedan"));

        tap(d, R.id.btnLogout);
        d.click(R.id.btn_cancel); // No: stays
        // No keeps the user on Settings.
        assertEquals(SettingActivity.class, d.current.getClass());
        tap(d, R.id.btnLogout);
        d.click(R.id.btn_ok);
        assertEquals(d.screen(), LoginActivity.class, d.current.getClass());

        // Next start: no automatic sign-in, the Login screen asks again.
        AppDriver again = new AppDriver();
        again.start();
        // Confirms any dialogs shown at start until none is left.
        while (again.dialog() != null) {
            again.confirm(); // start dialogs
        }
        again.follow();
        assertEquals(again.screen(), LoginActivity.class, again.current.getClass());
        // The first login field is empty, so nothing was filled in from the last session.
        assertEquals("", ((android.widget.EditText) again.view(R.id.editText1)).getText().toString());
    }

    @Test
    public void resetDeletesOnlyTheChosenVehiclesRowsAndItsParkingAlarm() {
        AppDriver d = toSettings();
        Context app = AppDriver.app();
        ContentValues parking = new ContentValues();
        parking.put("vin", VIN_A);
        parking.put("alarm", "1");
        parking.put("latitude", "33.68");
        parking.put("longitude", "-117.82");
        // insert returns a Uri that ends in the new row's id, used below as the alarm's request
        // code.
        Uri row = app.getContentResolver().insert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), parking);
        // The same row under another VIN, to show that reset works per vehicle.
        ContentValues other = new ContentValues(parking);
        other.put("vin", "KNDPB3AC8G7000202");
        app.getContentResolver().insert(Uri.parse("content://com.belretec.provider.kmatelematicsapp/parking_info"), other);
        // The parking alarm as Parking Minder sets it: AlarmReceiverActivity with the row id as request code.
        Intent alarm = new Intent(app, AlarmReceiverActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Due one hour ahead. Reset can cancel it only with an equal PendingIntent: the same
        // activity and the same request code.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, PendingIntent.getActivity(app,
                Integer.parseInt(row.getLastPathSegment()), alarm, PendingIntent.FLAG_UPDATE_CURRENT));
        // The alarm is in place before the reset.
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        tap(d, R.id.btnResetData);
        d.click(R.id.btn_ok);
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.vehicle_reset_confirm_msg)));
        // The reset vehicle has no parking rows left, while the other vehicle's row remains.
        assertEquals(0, rows("parking_info", VIN_A));
        assertEquals(1, rows("parking_info", "KNDPB3AC8G7000202"));
        // No alarm is left, so reset also cancelled the pending intent.
        assertNull("parking alarm cancelled", shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void changeVehicleOpensTheListInChangeModeAndConfirmsTheChange() {
        AppDriver d = toSettings();
        tap(d, R.id.btnChangeVehicle);
        assertEquals(d.screen(), VehicleListActivity.class, d.current.getClass());
        // The quit button is hidden in change mode.
        assertEquals(View.GONE, d.view(R.id.btn_txt_quit).getVisibility());
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.option_change_vehicle)));
        d.clickRow("Family Sedan");
        d.click(R.id.btn_txt_continue);
        assertTrue(d.screen(), d.texts().contains(
                String.format(d.current.getString(R.string.message_vehicle_changed), "Family Sedan")));
        // Dismissing the confirmation returns to Settings.
        d.click(R.id.btn_nutral);
        assertEquals(d.screen(), SettingActivity.class, d.current.getClass());
    }

    @Test
    public void scheduledDiagnosticsIsHiddenForServiceType10() {
        // The activated vehicle is of generation "1": the app gives it service type 10.
        AppDriver d = toSettings();
        // EngineDataManager reports service type 10 for this vehicle, and the button stays GONE.
        assertEquals(10, EngineDataManager.getInstance().getGenType());
        assertEquals(View.GONE, d.view(R.id.btnScheduleDiagnostics).getVisibility());
    }
}
