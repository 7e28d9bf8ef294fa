/*
 * Tests the Home menu for a vehicle chosen from the list. Each tile starts its feature, and back
 * then OK quits the app. A vehicle whose service has expired shows lock icons, and tapping its
 * tiles shows an error dialog instead of opening anything. home() gets to Home through SignInTest,
 * and tap() waits out Home's start-up guard before each tap.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.ui.awards.AwardsActivity;
import com.belretec.kmatelematicsapp.ui.dealerAppointment.searchdealers.DealerAppointmentActivity;
import com.belretec.kmatelematicsapp.ui.mycarzone.MyCarZoneActivity;
import com.belretec.kmatelematicsapp.ui.parkminder.DetailLocationActivity;
import com.belretec.kmatelematicsapp.ui.send2car.Send2CarActivity;
import com.belretec.kmatelematicsapp.ui.settings.SettingActivity;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8, the home menu of the chosen vehicle. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Signs in, agrees, chooses the vehicle (OK on the expiry warning) and reaches Home. */
    static AppDriver home(String vehicle) {
        AppDriver driver = SignInTest.signInToVehicleList();
        driver.clickRow(vehicle);
        driver.click(R.id.btn_txt_continue);
        // The expiry warning appears only for some vehicles, so OK is tapped only when a dialog is
        // present.
        if (driver.dialog() != null) {
            driver.click(R.id.btn_ok);
        }
        assertEquals(driver.screen(), HomeActivity.class, driver.current.getClass());
        return driver;
    }

    /** Home ignores taps in the first half second after it shows (real time). */
    private static Class<?> tap(AppDriver driver, int id) {
        try {
            // 550 ms clears the 500 ms guard with some margin; the sleep is real, not scheduler
            // time, because the guard counts real time.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Returns the class of the activity the tap started; the expired-service test expects null
        // here together with an error dialog.
        return driver.startedBy(id);
    }

    @Test
    public void tilesOpenEachFeatureAndQuitEndsTheApp() {
        AppDriver driver = home("Family Sedan");
        assertEquals(VehicleInfoActivity.class, tap(driver, R.id.main_vehicle_info));
        assertEquals(MyCarZoneActivity.class, tap(driver, R.id.main_my_carzone));
        assertEquals(Send2CarActivity.class, tap(driver, R.id.main_my_pois));
        assertEquals(DetailLocationActivity.class, tap(driver, R.id.main_parking_minder));
        assertEquals(RoadsideAssistActivity.class, tap(driver, R.id.main_roadsid_assist));
        assertEquals(DealerAppointmentActivity.class, tap(driver, R.id.main_dealer));
        assertEquals(AwardsActivity.class, tap(driver, R.id.main_awards));
        assertEquals(SettingActivity.class, tap(driver, R.id.main_settings));

        // Back on Home asks first; OK on that question then finishes the activity.
        driver.current.onBackPressed();
        driver.follow();
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.message_quit_warning)));
        driver.click(R.id.btn_ok);
        assertTrue(driver.current.isFinishing());
    }

    @Test
    public void expiredServiceLocksItsTilesWithAMessage() {
        AppDriver driver = home("Weekend SUV");
        // The lock icon is visible as soon as Home shows for this vehicle, before any tile is
        // tapped.
        assertEquals(View.VISIBLE, driver.view(R.id.img_vehicle_info_lock).getVisibility());
        assertEquals(null, tap(driver, R.id.main_vehicle_info));
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.error_eservice_expired_msg)));
        // Closes the first dialog, so the second check finds a new dialog and not the one already
        // open.
        driver.click(R.id.btn_nutral);
        assertEquals(null, tap(driver, R.id.main_roadsid_assist));
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.error_eservice_expired_msg)));
    }
}
