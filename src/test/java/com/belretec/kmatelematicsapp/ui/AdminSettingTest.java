package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.belretec.kmatelematicsapp.ui.settings.SettingActivity;
import com.belretec.kmatelematicsapp.ui.settings.SettingsTest;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21, admin settings and logs. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingTest {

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
        sleep(550);
        View logo = d.view(R.id.main_logo);
        logo.performClick();
        logo.performClick(); // within 250 ms: a double tap
        d.follow();
        assertEquals(d.screen(), AdminSettingActivity.class, d.current.getClass());

        d.click(R.id.btn_stg1); // a profile fills host and port
        assertEquals("stgsbs.telematics.example", ((EditText) d.view(R.id.editIP)).getText().toString());
        ((EditText) d.view(R.id.editIP)).setText("localhost");
        ((EditText) d.view(R.id.editPORT)).setText(String.valueOf(TestCenter.port()));
        d.click(R.id.btn_save);
        assertEquals(d.screen(), LoginActivity.class, d.current.getClass());
        TelematicsSettings settings = new TelematicsSettings();
        assertEquals("localhost", settings.getServerIp(AppDriver.app()));
        assertEquals(String.valueOf(TestCenter.port()), settings.getServerPort(AppDriver.app()));
    }

    @Test
    public void settingsTapSequenceOpensAdminAndLogCaptureOpensTheViewer() {
        AppDriver d = SettingsTest.toSettings();
        SettingActivity s = (SettingActivity) d.current;
        int[] taps = {R.id.dev_right, R.id.dev_right, R.id.dev_right, R.id.dev_left, R.id.dev_left, R.id.dev_left,
                R.id.dev_right, R.id.dev_right};
        for (int id : taps) {
            s.findViewById(id).performClick();
        }
        d.follow();
        assertEquals(d.screen(), AdminSettingActivity.class, d.current.getClass());
        d.click(R.id.btn_makelog_view);
        d.click(R.id.btn_log_view);
        assertEquals(d.screen(), LogViewActivity.class, d.current.getClass());
    }
}
