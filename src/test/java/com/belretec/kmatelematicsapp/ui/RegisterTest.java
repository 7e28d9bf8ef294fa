/*
 * Tests registration reached from Login. A valid form creates an account that signs in and lands
 * on the terms with the empty-vehicle action. An invalid form stays on the form and lists every
 * error in one message. register() fills all five inputs and taps Next, leaving each test to check
 * the outcome.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.ui.register.RegisterActivity;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3, register an account from Login, then sign in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static AppDriver register(String email, String password, String confirm, String mobile, boolean agree) {
        AppDriver driver = SignInTest.startAtLogin();
        driver.click(R.id.btn_register);
        assertEquals(driver.screen(), RegisterActivity.class, driver.current.getClass());
        ((EditText) driver.view(R.id.email_address_edittext)).setText(email);
        ((EditText) driver.view(R.id.password_edit_text)).setText(password);
        ((EditText) driver.view(R.id.confirm_edit_text)).setText(confirm);
        ((EditText) driver.view(R.id.mobile_number_edit_text)).setText(mobile);
        ((CheckBox) driver.view(R.id.terms_agreement_check_box)).setChecked(agree);
        driver.click(R.id.register_button_next);
        return driver;
    }

    @Test
    public void newAccountIsRegisteredAndSignsInFromLogin() {
        // nanoTime makes the address unique, so reruns against the same center never hit an
        // existing account.
        String email = "new" + System.nanoTime() + "@example.com";
        AppDriver driver = register(email, "NewDriver2024", "NewDriver2024", "2125550123", true);
        // Back at Login with the new account, which signs in: a new account has no vehicle yet.
        SignInTest.awaitAnswer(driver);
        driver.await(() -> { driver.follow(); return driver.current instanceof TermsActivity; }, 10000);
        assertEquals(driver.screen(), TermsActivity.class, driver.current.getClass());
        // This action on the terms intent marks that the account has no vehicle yet.
        assertEquals("com.belretec.kmatelematicsapp.action.empty_vehicle", driver.current.getIntent().getAction());
    }

    @Test
    public void invalidInputListsEveryProblemAndSendsNothing() {
        // Each input breaks one rule: the email is malformed, the passwords differ, the mobile
        // number has three digits and the terms are unchecked.
        AppDriver driver = register("not-an-email", "lowercase1", "lowercase2", "123", false);
        assertEquals(RegisterActivity.class, driver.current.getClass());
        // The messages must be joined by blank lines in exactly this order; a different order or
        // separator fails the match. The screen staying on the form shows nothing moved on.
        assertTrue(driver.screen(), driver.texts().contains(String.join("\n\n",
                driver.current.getString(R.string.register_email_not_valid),
                driver.current.getString(R.string.register_password_not_match_field),
                driver.current.getString(R.string.register_mobile_number_is_to_short),
                driver.current.getString(R.string.register_terms_not_agreed))));
    }
}
