/*
 * Robolectric tests that reach the admin screen through its two hidden gestures and check what it
 * does. The first uses a logo double tap on Home, then saves an edited server profile to the
 * stored settings, which the next sign-in uses. The second uses a tap sequence on Settings, then
 * runs a log capture, the mail chooser and the log viewer. Both start from SettingsTest helpers
 * and drive the app through one AppDriver, whose current field follows the foreground activity
 * each time follow() is called.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.ui.settings.SettingActivity;
import com.belretec.kmatelematicsapp.ui.settings.SettingsTest;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;
import com.ubivelox.hkmc.tm2.ics.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 21, admin settings and logs. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingTest {

    /**
     * Sleeps in real time; on interruption it sets the interrupt flag again, so the JUnit thread
     * can still see it.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void logoDoubleTapOpensAdminAndSaveStoresTheCenterAndGoesToLogin() {
        AppDriver d = SettingsTest.toHome();
        new TelematicsSettings().saveServerSettings(AppDriver.app(), "localhost", "1"); // the engine at a center that does not answer
        EngineDataManager.getInstance().connectEngine();
        // Waits 550 ms of real time because Home ignores taps for its first half second (see
        // HomeTest.tap); tapping earlier would open nothing.
        sleep(550);
        View logo = d.view(R.id.main_logo);
        logo.performClick();
        logo.performClick(); // within 250 ms: a double tap
        d.follow();
        // follow() moves current to the activity the double tap started; d.screen() supplies the
        // failure message.
        assertEquals(d.screen(), AdminSettingActivity.class, d.current.getClass());

        d.click(R.id.btn_stg1); // a profile fills host and port
        assertEquals("stgsbs.telematics.example", ((EditText) d.view(R.id.editIP)).getText().toString());
        ((EditText) d.view(R.id.editIP)).setText("localhost");
        ((EditText) d.view(R.id.editPORT)).setText(String.valueOf(TestCenter.port()));
        // Save must store the edited host and port, not the profile's values, and return to Login;
        // the next asserts read them back through a new TelematicsSettings.
        d.click(R.id.btn_save);
        assertEquals(d.screen(), LoginActivity.class, d.current.getClass());
        TelematicsSettings settings = new TelematicsSettings();
        assertEquals("localhost", settings.getServerIp(AppDriver.app()));
        assertEquals(String.valueOf(TestCenter.port()), settings.getServerPort(AppDriver.app()));
        ((EditText) d.view(R.id.editText3)).setText("driver@example.com"); // signing in works against that center
        ((EditText) d.view(R.id.editText1)).setText("Drive2024!");
        d.click(R.id.btn_login);
        // Waits up to 10 s for the sign-in to leave Login; calling follow() inside the condition
        // keeps current updated on each poll.
        d.await(() -> !(d.follow() instanceof LoginActivity), 10000);
        assertEquals(d.screen(), TermsActivity.class, d.current.getClass()); // Save dropped the stored login and its agreement
    }

    @Test
    public void settingsTapSequenceOpensAdminAndLogCaptureOpensTheViewer() {
        AppDriver d = SettingsTest.toSettings();
        SettingActivity s = (SettingActivity) d.current;
        // The order matters: three right taps, three left, then two right. Any other sequence
        // leaves Settings on screen and the assert below fails.
        int[] taps = {R.id.dev_right, R.id.dev_right, R.id.dev_right, R.id.dev_left, R.id.dev_left, R.id.dev_left,
                R.id.dev_right, R.id.dev_right};
        for (int id : taps) {
            s.findViewById(id).performClick();
        }
        d.follow();
        assertEquals(d.screen(), AdminSettingActivity.class, d.current.getClass());
        // Set before the capture is started, because the capture writes under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host's storage
        d.click(R.id.debug_dev); // every AppLog level: the app logs under its tag
        d.click(R.id.btn_makelog_view);
        d.allowPermissions(); // storage, asked for the capture
        // The device's logcat (its stand-in here) writes the app's tagged lines to the capture file.
        File logs = new File(Environment.getExternalStorageDirectory(), "UVOLogCat/log");
        // The capture ends asynchronously, so this polls for up to 5 s until the directory exists
        // and holds exactly one file; list() returns null while the directory does not exist.
        assertTrue(d.await(() -> logs.list() != null && logs.list().length == 1, 5000));
        d.click(R.id.btn_email);
        d.allowPermissions(); // storage, asked for the attachment
        // The chooser intent carries the real send intent under EXTRA_INTENT, so the action is
        // checked on that inner intent.
        Intent mail = d.lastOutside().getParcelableExtra(Intent.EXTRA_INTENT); // the mail app chooser
        assertEquals(d.screen(), Intent.ACTION_SEND, mail.getAction());
        d.click(R.id.btn_log_view);
        assertEquals(d.screen(), LogViewActivity.class, d.current.getClass());
    }
}
