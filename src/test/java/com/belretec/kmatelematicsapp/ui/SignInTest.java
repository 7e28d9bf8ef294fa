package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2, sign in against the center stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppDriver login() {
        TestCenter.pointAppAtCenter();
        AppDriver driver = new AppDriver();
        driver.start();
        driver.click(R.id.btn_ok);
        if (driver.dialog() != null) {
            driver.click(R.id.btn_ok);
        }
        return driver;
    }

    @Test
    public void seededAccountSignsInToItsVehicles() {
        AppDriver driver = login();
        ((EditText) driver.view(R.id.editText3)).setText("driver@example.com");
        ((EditText) driver.view(R.id.editText1)).setText("Drive2024!");
        driver.click(R.id.btn_login);
        driver.await(() -> { driver.follow(); return !(driver.current instanceof LoginActivity); }, 10000);
        System.out.println("SCREEN: " + driver.screen());
        assertEquals(TermsActivity.class, driver.current.getClass());
    }
}
