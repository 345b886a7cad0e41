/*
 * Drives signup, the PIN pad and fingerprint unlocking in Robolectric through the Screens helpers,
 * which reach each screen from the calendar's title long press. Assertions read stored preferences
 * through Screens.prefs() and the static LockState flags. Several tests set LockState.decoyMode
 * before acting, so that a later false proves the unlocking path cleared it. Robolectric gives
 * each test fresh preferences, which is why counts start at 0.
 */
package com.nr.calendarlock;

import static com.nr.calendarlock.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;

import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Test
    public void signupRefusesEmptyAndUnrepeatedPinsThenStoresThePinAndOpensTheVault() {
        // With no password stored yet, the title's long press must start signup rather than login.
        SignupActivity signup = Screens.next(Screens.pressTitle(), SignupActivity.class);
        // Both fields are empty here, so the first refusal is for a missing password.
        Screens.tap(signup, R.id.signup_save);
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
        ((EditText) signup.findViewById(R.id.signup_password)).setText("1234");
        ((EditText) signup.findViewById(R.id.signup_repeat)).setText("1243");
        Screens.tap(signup, R.id.signup_save);
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // Neither refusal may mark a password as set.
        assertFalse(prefs().getBoolean(Preferences.PASSWORD_SET, false));

        LockState.decoyMode = true;
        ((EditText) signup.findViewById(R.id.signup_repeat)).setText("1234");
        Screens.tap(signup, R.id.signup_save);
        assertEquals("1234", prefs().getString(Preferences.PASSWORD, ""));
        assertTrue(prefs().getBoolean(Preferences.PASSWORD_SET, false));
        assertFalse(LockState.decoyMode);
        Screens.next(signup, VaultActivity.class);
        // Signup finishes itself once it has started the vault.
        assertTrue(signup.isFinishing());
    }

    @Test
    public void pinPadChecksEachDigitAndCountsRealOpenings() {
        LoginActivity login = Screens.login();
        // One cancel tap drops only the last digit: "125" becomes "12".
        Screens.enter(login, "125");
        Screens.tap(login, R.id.button_cancel);
        assertEquals("12", login.passwordDisplay.getText().toString());
        // A long press clears the whole entry, and the empty display shows the hint again.
        login.findViewById(R.id.button_cancel).performLongClick();
        assertEquals("", login.passwordDisplay.getText().toString());
        assertEquals(View.VISIBLE, login.passwordHint.getVisibility());

        // Digits are checked as they come: "123" is a prefix of 1234 and starts nothing, and the
        // fourth digit opens the vault.
        Screens.enter(login, "123");
        assertNull(shadowOf(login).getNextStartedActivity());
        Screens.enter(login, "4");
        Screens.next(login, VaultActivity.class);
        assertFalse(LockState.decoyMode);
        assertEquals(1, prefs().getInt(Preferences.OPEN_COUNT, 0));
    }

    @Test
    public void stoppedCountAndDecoyPinLeaveTheCount() {
        // With counting stopped, an opening with the real PIN leaves the count at 0.
        prefs().putBoolean(Preferences.STOP_OPEN_COUNT, true);
        Screens.vault(Screens.PIN);
        assertEquals(0, prefs().getInt(Preferences.OPEN_COUNT, 0));

        prefs().putBoolean(Preferences.STOP_OPEN_COUNT, false);
        // With counting back on, the decoy PIN opens the vault in decoy mode and still leaves the
        // count at 0.
        Screens.vault(Screens.DECOY_PIN);
        assertTrue(LockState.decoyMode);
        assertEquals(0, prefs().getInt(Preferences.OPEN_COUNT, 0));
    }

    private static ShadowFingerprintManager sensor() {
        // Switches the fingerprint preference on and returns Robolectric's shadow of the
        // fingerprint service, which lets a test set the hardware, the enrolled fingers and the
        // outcome of a scan.
        prefs().putBoolean(Preferences.FINGERPRINT_ENABLED, true);
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    @Test
    public void fingerprintMatchOpensTheRealVaultAndAMissIsShown() {
        ShadowFingerprintManager sensor = sensor();
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Set before login, so the successful scan must clear it.
        LockState.decoyMode = true;
        LoginActivity login = Screens.login();
        // A failed scan only shows a toast; the next scan succeeds and opens the real vault, which
        // counts as an opening.
        sensor.authenticationFails();
        assertEquals("FingerPrint can not recognize", ShadowToast.getTextOfLatestToast());
        sensor.authenticationSucceeds();
        Screens.next(login, VaultActivity.class);
        assertFalse(LockState.decoyMode);
        assertEquals(1, prefs().getInt(Preferences.OPEN_COUNT, 0));
    }

    @Test
    public void noSensorOrNoEnrolledFingerSwitchesFingerprintOffAndPauseStopsListeningTillResume() {
        // Each case calls sensor() again to turn the preference back on before login checks it.
        sensor().setIsHardwareDetected(false);
        Screens.login();
        assertFalse(prefs().getBoolean(Preferences.FINGERPRINT_ENABLED, true));

        // The hardware is present but no finger is enrolled, which also switches the preference
        // off.
        ShadowFingerprintManager sensor = sensor();
        sensor.setIsHardwareDetected(true);
        Screens.login();
        assertFalse(prefs().getBoolean(Preferences.FINGERPRINT_ENABLED, true));

        sensor().setDefaultFingerprints(1);
        // The earlier logins in this test stored a password, so LoginActivity can be built
        // directly and then paused.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup().pause();
        // The shadow throws when no authentication is pending, which shows that pausing stopped
        // listening; after resume, the same scan opens the vault.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        login.resume();
        sensor.authenticationSucceeds();
        Screens.next(login.get(), VaultActivity.class);
    }
}
