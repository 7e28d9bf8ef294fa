/*
 * Both tests reach the home screen through SettingsTest.toHome, raise an alert with
 * EngineDataManager.showAlertMessage against the application, and then let AppDriver follow to the
 * new screen, read its texts and press its neutral button. Whether the app ended is read from
 * Robolectric's ShadowProcess, which records a kill of the current process id instead of ending
 * the test run.
 */
package com.belretec.kmatelematicsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.HomeActivity;
import com.belretec.kmatelematicsapp.ui.settings.SettingsTest;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Job 23, alert popup: title and message; OK closes it, and type 0 (the USB connection's) ends the app. */
@RunWith(RobolectricTestRunner.class)
public class AlertPopupTest {

    @Test
    public void alertShowsTitleAndMessageAndOkReturnsToTheScreenBelow() {
        AppDriver d = SettingsTest.toHome();
        EngineDataManager.showAlertMessage(AppDriver.app(), 1, "Center", "The center did not answer.");
        // Only after follow() does d.current become the alert screen, which is what the next
        // assertion checks.
        d.follow();
        assertEquals(d.screen(), AlertMessageActivity.class, d.current.getClass());
        assertTrue(d.screen(), d.texts().containsAll(java.util.Arrays.asList("Center", "The center did not answer.")));
        d.click(R.id.btn_nutral);
        assertEquals(d.screen(), HomeActivity.class, d.current.getClass());
        // Type 1 must not end the process, which tells it apart from the type-0 case below.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void usbConnectionAlertOfType0EndsTheAppOnOk() {
        AppDriver d = SettingsTest.toHome();
        // Both strings are read from resources through the current activity, so the text check
        // matches whatever the locale resolves them to.
        EngineDataManager.showAlertMessage(AppDriver.app(), 0, d.current.getString(R.string.alert_invalid_usb_connection),
                d.current.getString(R.string.alert_usb_connection_is_broken));
        d.follow();
        assertTrue(d.screen(), d.texts().contains(d.current.getString(R.string.alert_usb_connection_is_broken)));
        d.click(R.id.btn_nutral);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
