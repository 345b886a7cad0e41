/*
 * Takes the new password twice and, when it is not empty and both fields match, stores it with the
 * password-set flag in Preferences. It then marks the session as the real vault rather than decoy
 * and replaces itself with VaultActivity.
 */
package com.nr.calendarlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.MessageUtils;
import com.nr.calendarlock.Utils.Preferences;

/**
 * Sets the password on the first way into the vault.
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener {

    EditText passwordField, repeatField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        passwordField = findViewById(R.id.signup_password);
        repeatField = findViewById(R.id.signup_repeat);
        findViewById(R.id.signup_save).setOnClickListener(this);
    }

    /**
     * An empty password, or one not repeated the same, is refused and nothing is stored.
     */
    @Override
    public void onClick(View v) {
        String password = passwordField.getText().toString();
        if (password.isEmpty()) {
            MessageUtils.show(this, "Enter a password");
            return;
        }
        if (!password.equals(repeatField.getText().toString())) {
            MessageUtils.show(this, "Passwords do not match");
            return;
        }
        Preferences prefs = Preferences.getInstance(this);
        // The password is written before the flag; both go through apply, which saves in the
        // background, while later reads in this process see the values at once.
        prefs.putString(Preferences.PASSWORD, password);
        prefs.putBoolean(Preferences.PASSWORD_SET, true);
        // A fresh signup always opens the real vault, even if an earlier session left decoy mode
        // on.
        LockState.decoyMode = false;
        startActivity(new Intent(this, VaultActivity.class));
        // Finishing removes signup from the back stack, so Back from the vault does not return
        // here.
        finish();
    }
}
