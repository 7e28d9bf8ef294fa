/*
 * Tests the first screens of a start without a sign-in. The Launcher shows the rooted-device
 * dialog; OK moves to Login with both credential fields, and Cancel finishes the start.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belretec.kmatelematicsapp.AppDriver;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, app start: Launcher shows the intro, the rooted-device warning where the check fires, then Login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallStartsAtLoginAfterTheRootWarning() {
        // Neither newProcess nor pointAppAtCenter is called, so only the local start path is
        // exercised.
        AppDriver driver = new AppDriver();
        driver.start();
        assertEquals(Launcher.class, driver.current.getClass());
        // The JVM host has su, so the app's own root check fires and asks before going on.
        assertNotNull("rooted-device warning", driver.dialog());
        driver.click(R.id.btn_ok);
        assertEquals(LoginActivity.class, driver.current.getClass());
        assertNotNull(driver.view(R.id.editText3));
        assertNotNull(driver.view(R.id.editText1));
    }

    @Test
    public void quitOnTheRootWarningEndsTheStart() {
        AppDriver driver = new AppDriver();
        driver.start();
        // Cancel on the same warning; the launcher finishing shows the start ends there.
        driver.click(R.id.btn_cancel);
        assertTrue(driver.current.isFinishing());
    }
}
