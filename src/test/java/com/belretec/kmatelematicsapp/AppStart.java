/*
 * Starts the app under Robolectric through AppDriver and prints the screen it reaches. When the
 * center.port system property is set, it first saves localhost and that port as the app's server
 * setting and reconnects the engine, the same two steps TestCenter.pointAppAtCenter takes. If a
 * dialog with an OK button is showing, it clicks that button and prints the screen that follows.
 */
package com.belretec.kmatelematicsapp;

import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: its host is Robolectric. Run with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts ui/Launcher with the real KMATelematicsApplication, follows the activities it starts and
 * prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // -Dcenter.port=N points the app at a center stand-in started on this machine (README), by the
        // app's own server setting, as its admin screen saves it.
        String port = System.getProperty("center.port");
        // A missing or empty property leaves the app's saved server setting as it was.
        if (port != null && !port.isEmpty()) {
            new TelematicsSettings().saveServerSettings(AppDriver.app(), "localhost", port);
            EngineDataManager.getInstance().connectEngine();
        }
        AppDriver driver = new AppDriver();
        driver.start();
        System.out.println("SCREEN: " + driver.screen());
        // The host is a Linux machine with su, so the app's rooted-device check fires: Continue goes on.
        if (driver.dialog() != null && driver.dialog().findViewById(R.id.btn_ok) != null) {
            driver.click(R.id.btn_ok);
            System.out.println("SCREEN: " + driver.screen());
        }
    }
}
