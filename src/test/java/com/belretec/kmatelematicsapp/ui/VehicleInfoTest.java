/*
 * Drives the app from sign-in through Home into Vehicle Info, then checks that the screen ends up
 * showing every expected piece of vehicle data with no error dialog open.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretec.kmatelematicsapp.AppDriver;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9, vehicle info: Home > Vehicle Info shows the chosen vehicle's data from the center stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoTest {

    /**
     * Joins every visible text with " / " and turns line breaks into the same separator, so a
     * label that spans several lines can be searched with contains as one flat string.
     */
    private static String shown(AppDriver d) {
        return String.join(" / ", d.texts()).replace("\n", " / ");
    }

    @Test
    public void vehicleInfoShowsTheChosenVehiclesOverviewHealthMaintenanceAndTripScores() {
        AppDriver d = AppDriver.signInToHome("driver@example.com", "Drive2024!", "Family Sedan");
        assertEquals(d.screen(), HomeActivity.class, d.current.getClass());
        d.click(R.id.main_vehicle_info);
        assertEquals(d.screen(), VehicleInfoActivity.class, d.current.getClass());
        // All four answers (700 overview, 701 health, 702 maintenance, 703-705 scores) come in.
        d.await(() -> shown(d).contains("Lifetime"), 8000);
        // Read once after the wait, so every check below looks at the same snapshot and each
        // failure message prints it in full.
        String s = shown(d);
        for (String part : new String[] {"Mileage: 24310", "Diagnostic trouble codes: 1", "Next service at 25,000 miles",
                "Brakes: Check", "Front brake pads worn", "Irvine Auto Center Motors", "Engine oil and filter",
                "score 86", "score 81", "score 79"}) {
            assertTrue(part + " in " + s, s.contains(part));
        }
        assertEquals("no error dialog: " + s, null, d.dialog());
    }
}
