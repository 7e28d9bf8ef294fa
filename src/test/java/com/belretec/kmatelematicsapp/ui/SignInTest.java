/*
 * Tests sign-in and supplies the helpers other tests build on. startAtLogin gives a new process
 * pointed at the center and past the start dialogs. signIn types credentials and waits for an
 * answer, and signInToVehicleList adds the terms step. The tests cover a first sign-in through the
 * terms to the vehicle list, the automatic sign-in at the next start, and the dialogs for a wrong
 * or empty password.
 */
package com.belretec.kmatelematicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.belretec.kmatelematicsapp.AppDriver;
import com.belretec.kmatelematicsapp.TestCenter;
import com.ubivelox.hkmc.tm2.ics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2, sign in against the center stand-in (and job 5, the terms shown after the first sign-in). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Starts the app at the center stand-in and goes past the start dialogs to Login. */
    static AppDriver startAtLogin() {
        AppDriver.newProcess();
        // Runs before start, so the app starts with the center's address already stored.
        TestCenter.pointAppAtCenter();
        AppDriver driver = new AppDriver();
        driver.start();
        driver.click(R.id.btn_ok); // rooted-device warning
        // The second dialog appears only on the first start, so it is dismissed only when present.
        if (driver.dialog() != null) {
            driver.click(R.id.btn_nutral); // "drive safely" on the first start
        }
        return driver;
    }

    /** Types the account on Login and taps Login; waits until the app leaves Login or shows a dialog. */
    static AppDriver signIn(AppDriver driver, String email, String password) {
        ((EditText) driver.view(R.id.editText3)).setText(email);
        ((EditText) driver.view(R.id.editText1)).setText(password);
        driver.click(R.id.btn_login);
        awaitAnswer(driver);
        return driver;
    }

    static void awaitAnswer(AppDriver driver) {
        // Each poll calls follow() first. The wait ends when the app leaves Login, when a dialog
        // with a button shows, or after 10 s.
        driver.await(() -> {
            driver.follow();
            return !(driver.current instanceof LoginActivity)
                    || answered(driver);
        }, 10000);
    }

    /** A dialog with a button is on screen (not the progress spinner or "please wait"). */
    static boolean answered(AppDriver driver) {
        // Either button counts; a dialog with both buttons hidden, such as a progress dialog, does
        // not.
        return driver.dialog() != null && (driver.dialog().findViewById(R.id.btn_nutral).isShown()
                || driver.dialog().findViewById(R.id.btn_ok).isShown());
    }

    /** Signs the seeded account in and agrees to the terms: the vehicle list. */
    static AppDriver signInToVehicleList() {
        AppDriver driver = signIn(startAtLogin(), "driver@example.com", "Drive2024!");
        assertEquals(driver.screen(), TermsActivity.class, driver.current.getClass());
        ((CheckBox) driver.view(R.id.cbx_terms_agree)).setChecked(true);
        driver.click(R.id.btn_txt_continue);
        // The list fills after Continue, so this waits up to 5 s for a seeded vehicle name to
        // show.
        driver.await(() -> driver.texts().contains("Family Sedan"), 5000);
        return driver;
    }

    @Test
    public void seededAccountSignsInThroughTermsToItsVehiclesAndAutoLoginsNextStart() {
        AppDriver driver = signInToVehicleList();
        assertEquals(driver.screen(), VehicleListActivity.class, driver.current.getClass());
        assertTrue(driver.screen(), driver.texts().containsAll(java.util.Arrays.asList(
                "Family Sedan", "Weekend SUV", "New Hatchback", "driver@example.com")));

        // Quit (it ends the process); next start: the stored account signs in by itself, and the
        // stored agreement skips the terms.
        driver.click(R.id.btn_txt_quit);
        // OK on the quit question; the activity is finishing afterwards.
        driver.click(R.id.btn_ok);
        assertTrue(driver.current.isFinishing());
        // The center is not pointed at again before this start, so the second run relies on what
        // the first run stored.
        AppDriver.newProcess();
        AppDriver again = new AppDriver();
        again.start();
        again.click(R.id.btn_ok);
        // Waits until the automatic sign-in leaves Login; no credentials are typed.
        awaitAnswer(again);
        again.await(() -> again.texts().contains("Family Sedan"), 5000);
        assertEquals(again.screen(), VehicleListActivity.class, again.current.getClass());
    }

    @Test
    public void wrongPasswordShowsTheErrorDialogAndEmptyFieldsAMessage() {
        // A wrong password keeps Login open with an error dialog that must show the app's
        // invalid-password string.
        AppDriver driver = signIn(startAtLogin(), "driver@example.com", "wrong-password");
        assertEquals(LoginActivity.class, driver.current.getClass());
        assertNotNull(driver.dialog());
        assertTrue(driver.screen(), driver.texts().contains(
                driver.current.getString(R.string.error_http_invalpw_msg)));
        driver.click(R.id.btn_nutral);

        // The same driver is reused; awaitAnswer returns once the message dialog with its button
        // shows.
        signIn(driver, "driver@example.com", "");
        assertEquals(LoginActivity.class, driver.current.getClass());
        assertTrue(driver.screen(), driver.texts().contains(
                driver.current.getString(R.string.message_no_id_or_pwd)));
    }
}
