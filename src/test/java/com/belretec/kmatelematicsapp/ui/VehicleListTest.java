/*
 * Signs in to the vehicle list and checks where Continue leads for each vehicle state: Home for an
 * active vehicle, an expiry warning that Cancel dismisses back to the list, and in-car setup for
 * one not yet activated.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretec.kmatelematicsapp.AppDriver;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6, choose a vehicle from the account's list after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleListTest {

    @Test
    public void activeVehicleContinuesToHome() {
        AppDriver driver = SignInTest.signInToVehicleList();
        driver.clickRow("Family Sedan");
        driver.click(R.id.btn_txt_continue);
        assertEquals(driver.screen(), HomeActivity.class, driver.current.getClass());
    }

    @Test
    public void expiredVehicleWarnsAndNotActivatedOneOpensInCarSetup() {
        AppDriver driver = SignInTest.signInToVehicleList();
        driver.clickRow("Weekend SUV");
        driver.click(R.id.btn_txt_continue);
        // The expected text comes from the app's own string resource, so this check keeps working
        // if that wording changes.
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.error_eservice_expired_msg)));
        driver.click(R.id.btn_cancel);
        assertEquals(VehicleListActivity.class, driver.current.getClass());

        // The same driver is reused after Cancel, so this step also shows that the list still
        // accepts a new choice.
        driver.clickRow("New Hatchback");
        driver.click(R.id.btn_txt_continue);
        assertEquals(driver.screen(), InCarSetupActivity.class, driver.current.getClass());
    }
}
