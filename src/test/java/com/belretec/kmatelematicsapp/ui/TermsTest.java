/*
 * Tests the terms screen after a first sign-in. Continue stays disabled until the box is checked,
 * and Quit asks first, with No keeping the screen open.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belretec.kmatelematicsapp.AppDriver;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5, the terms after the first sign-in: Continue only once agreed; Quit asks first. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void continueWaitsForTheAgreementAndQuitAsks() {
        AppDriver driver = SignInTest.signIn(SignInTest.startAtLogin(), "driver@example.com", "Drive2024!");
        assertEquals(driver.screen(), TermsActivity.class, driver.current.getClass());
        // Disabled at first because the agreement box starts unchecked.
        assertFalse(driver.view(R.id.btn_txt_continue).isEnabled());

        driver.click(R.id.btn_txt_quit);
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.message_quit_warning)));
        driver.click(R.id.btn_cancel); // No
        assertEquals(TermsActivity.class, driver.current.getClass());
        // isFinishing being false shows that No did not end the activity.
        assertFalse(driver.current.isFinishing());
    }
}
