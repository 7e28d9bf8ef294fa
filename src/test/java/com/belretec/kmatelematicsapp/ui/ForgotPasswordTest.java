/*
 * Tests the forgot-password screen opened from Login. A known email gets the confirmation dialog,
 * and closing it returns to Login. A malformed email is refused by the app, while an unknown one
 * shows the center's own message and leaves the screen open. Each test starts the app at Login
 * through SignInTest.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.ui.forgotPassword.ForgotPasswordActivity;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4, forgot password from Login. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Types the email, taps send and waits up to 10 s for a dialog with a button, so texts() is
     * read only after the progress dialog has been replaced.
     */
    private static void send(AppDriver driver, String email) {
        ((EditText) driver.view(R.id.email_address_edittext)).setText(email);
        driver.click(R.id.forgot_send_email);
        driver.await(() -> SignInTest.answered(driver), 10000);
    }

    @Test
    public void knownEmailIsConfirmedAndTheScreenCloses() {
        AppDriver driver = SignInTest.startAtLogin();
        driver.click(R.id.forgot_password);
        assertEquals(driver.screen(), ForgotPasswordActivity.class, driver.current.getClass());
        send(driver, "driver@example.com");
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.dialog_message_contents)));
        driver.click(R.id.btn_nutral);
        assertEquals(driver.screen(), LoginActivity.class, driver.current.getClass());
    }

    @Test
    public void invalidEmailIsRefusedAndAnUnknownOneGetsTheCentersMessage() {
        AppDriver driver = SignInTest.startAtLogin();
        driver.click(R.id.forgot_password);
        send(driver, "driver-at-example");
        assertTrue(driver.screen(), driver.texts().contains(driver.current.getString(R.string.invalid_forgot_email_adress)));
        driver.click(R.id.btn_nutral);

        send(driver, "nobody@example.com");
        // Matched as literal text because this message comes from the center's reply, not from the
        // app's resources.
        assertTrue(driver.screen(), driver.texts().contains("We could not find an account for nobody@example.com."));
        driver.click(R.id.btn_nutral);
        // After the center's error the screen stays open for another try, unlike the success case,
        // which returns to Login.
        assertEquals(ForgotPasswordActivity.class, driver.current.getClass());
    }
}
