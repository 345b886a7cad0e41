/*
 * PIN entry screen that opens the vault. Each digit key appends to enteredPassword, and after
 * every key the whole string is compared with the stored password and decoy password. A match
 * opens the vault at once, with no confirm step. The real password and fingerprint success open
 * normal mode; the decoy password sets LockState.decoyMode. Both stored values are read once in
 * loadPrefs during onCreate. Fingerprint listening, when enabled and above Lollipop MR1, starts
 * there, stops in onPause and restarts in onResume.
 */
package com.nr.calendarlock;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.Preferences;
import com.nr.calendarlock.fingerprint.FingerprintCallback;
import com.nr.calendarlock.fingerprint.FingerprintHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener, FingerprintCallback {

    TextView zeroButton, oneButton, twoButton, threeButton, fourButton,
            fiveButton, sixButton, sevenButton, eightButton, nineButton,
            deleteButton, passwordDisplay, passwordHint;

    Preferences prefs;

    String password = "", decoyPassword = "", enteredPassword = "";

    FingerprintHelper fingerprintHelper;

    private void appendDigit(int digit) {
        // The int is appended as its decimal character, so pressing 1 then 2 gives "12" and shows
        // it in place of the hint.
        enteredPassword = enteredPassword + digit;
        passwordDisplay.setVisibility(View.VISIBLE);
        passwordDisplay.setText(enteredPassword);
        passwordHint.setVisibility(View.GONE);
        checkPassword();
    }

    private void bindViews() {
        zeroButton = findViewById(R.id.button_zero);
        oneButton = findViewById(R.id.button_one);
        twoButton = findViewById(R.id.button_two);
        threeButton = findViewById(R.id.button_three);
        fourButton = findViewById(R.id.button_four);
        fiveButton = findViewById(R.id.button_five);
        sixButton = findViewById(R.id.button_six);
        sevenButton = findViewById(R.id.button_seven);
        eightButton = findViewById(R.id.button_eight);
        nineButton = findViewById(R.id.button_nine);

        deleteButton = findViewById(R.id.button_cancel);
        passwordDisplay = findViewById(R.id.password_display);
        passwordHint = findViewById(R.id.password_hint);

    }

    /**
     * Check if the password is correct or not after every entered digit. If it
     * is correct or matches our decoy password, then the user is navigated to the
     * vault, in decoy mode for the decoy password.
     */
    private void checkPassword() {

        // The real password is tested first, so if both stored values were equal, normal mode
        // would win. equalsIgnoreCase behaves like equals on digit strings.
        if (enteredPassword.equalsIgnoreCase(password)) {
            LockState.decoyMode = false;
            openVault();
        } else if (enteredPassword.equalsIgnoreCase(decoyPassword)) {
            LockState.decoyMode = true;
            openVault();
        }

    }

    private void loadPrefs() {
        prefs = Preferences.getInstance(this);
        password = prefs.getString(Preferences.PASSWORD, "");
        decoyPassword = prefs.getString(Preferences.DECOY_PASSWORD, "");

        // Fingerprint use needs an API level above LOLLIPOP_MR1 and the FINGERPRINT_ENABLED
        // preference. Otherwise fingerprintHelper keeps its default null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && prefs.getBoolean(Preferences.FINGERPRINT_ENABLED, false)) {
            fingerprintHelper = FingerprintHelper.create(this, this);
            fingerprintHelper.startListening();
        }


    }

    /**
     * Set listeners to digit textviews and delete button
     */
    private void setListeners() {
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // A long press on delete clears the whole entry at once and shows the hint again.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                enteredPassword = "";
                passwordDisplay.setText("");
                passwordDisplay.setVisibility(View.GONE);
                passwordHint.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * Opens the vault. Outside decoy mode the opening is counted unless
     * counting has been stopped.
     */
    private void openVault() {
        // Openings are counted only while STOP_OPEN_COUNT is unset, and decoy openings are never
        // counted. For example, OPEN_COUNT 4 becomes 5 after a real-password or fingerprint
        // unlock.
        if (!prefs.getBoolean(Preferences.STOP_OPEN_COUNT, false)) {
            if (!LockState.decoyMode) prefs.putInt(Preferences.OPEN_COUNT, prefs.getInt(Preferences.OPEN_COUNT, 0) + 1);
        }

        startActivity(new Intent(this, VaultActivity.class));
        // finish keeps this PIN screen out of the back stack once the vault is shown.
        finish();
    }

    /**
     * Delete last entered digit if it's not empty.
     */
    private void deleteDigit() {

        // On an empty entry nothing is removed; the display is set to empty and the hint shown.
        if (enteredPassword.length() > 0)
            enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);

        passwordDisplay.setText(enteredPassword);

        // When the last digit is removed, the display swaps back to the hint.
        if (enteredPassword.length() == 0) {
            passwordDisplay.setVisibility(View.GONE);
            passwordHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScanStopped() {
    }

    @Override
    public void onAuthenticated(FingerprintManager.CryptoObject obj) {
        // A fingerprint match always opens normal mode, never decoy mode.
        LockState.decoyMode = false;
        openVault();
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onFingerprintUnavailable() {
        //Turn fingerprint unlock off in the preferences
        prefs.putBoolean(Preferences.FINGERPRINT_ENABLED, false);
    }

    @Override
    public void onAuthenticationError(int errorCode, String errorMessage) {
        // Only error code 456 shows a message; any other error code is ignored here.
        if (errorCode == 456) {
            LockState.showMessage(this, "FingerPrint can not recognize");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_zero:
                appendDigit(0);
                break;
            case R.id.button_one:
                appendDigit(1);
                break;
            case R.id.button_two:
                appendDigit(2);
                break;
            case R.id.button_three:
                appendDigit(3);
                break;
            case R.id.button_four:
                appendDigit(4);
                break;
            case R.id.button_five:
                appendDigit(5);
                break;
            case R.id.button_six:
                appendDigit(6);
                break;
            case R.id.button_seven:
                appendDigit(7);
                break;
            case R.id.button_eight:
                appendDigit(8);
                break;
            case R.id.button_nine:
                appendDigit(9);
                break;
            case R.id.button_cancel:
               // Delete removes one digit per tap; no password check runs after a deletion.
               deleteDigit();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        bindViews();
        loadPrefs();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening that onPause stopped starts again; loadPrefs started the first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && prefs.getBoolean(Preferences.FINGERPRINT_ENABLED, false)) {
            fingerprintHelper.startListening();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This uses the same condition as loadPrefs, so stopListening runs only when the helper
        // was created under the current preference.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && prefs.getBoolean(Preferences.FINGERPRINT_ENABLED, false)) {
            fingerprintHelper.stopListening();
        }
    }
}
