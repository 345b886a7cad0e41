/*
 * Marks the session unlocked when created and wires the videos and notes buttons to their screens.
 * Outside decoy mode it also shows a settings area: the fingerprint switch stores its flag on
 * every toggle, and the save button stores a non-empty decoy password. In decoy mode the settings
 * are hidden and their views are never looked up.
 */
package com.nr.calendarlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.nr.calendarlock.Note.NotesActivity;
import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.MessageUtils;
import com.nr.calendarlock.Utils.Preferences;
import com.nr.calendarlock.Video.VideosHiddenActivity;

/**
 * The vault, opened after the password or a finger: ways to the hidden videos and notes and,
 * outside decoy mode, the settings of fingerprint unlock and the decoy password.
 */
public class VaultActivity extends BaseActivity implements View.OnClickListener {

    Preferences prefs;
    EditText decoyField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        LockState.unlocked = true;
        prefs = Preferences.getInstance(this);

        findViewById(R.id.vault_videos).setOnClickListener(this);
        findViewById(R.id.vault_notes).setOnClickListener(this);
        if (LockState.decoyMode) {
            findViewById(R.id.vault_settings).setVisibility(View.GONE);
            // Returning early skips the switch and decoy wiring, so decoyField stays null and
            // decoy_save never gets this listener.
            return;
        }
        Switch fingerprintSwitch = findViewById(R.id.fingerprint_switch);
        // Shows the stored setting, off when never set, before the listener is attached, so this
        // first setChecked does not write back.
        fingerprintSwitch.setChecked(prefs.getBoolean(Preferences.FINGERPRINT_ENABLED, false));
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.putBoolean(Preferences.FINGERPRINT_ENABLED, isChecked);
            }
        });
        decoyField = findViewById(R.id.decoy_password);
        findViewById(R.id.decoy_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Chooses by view id; a click from any other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.vault_videos:
                startActivity(new Intent(this, VideosHiddenActivity.class));
                break;
            case R.id.vault_notes:
                startActivity(new Intent(this, NotesActivity.class));
                break;
            case R.id.decoy_save:
                String decoyPassword = decoyField.getText().toString();
                // An empty decoy password is refused, and any one stored earlier stays.
                if (decoyPassword.isEmpty()) {
                    MessageUtils.show(this, "Enter a decoy password");
                } else {
                    // Stored as typed, under its own key beside the real password.
                    prefs.putString(Preferences.DECOY_PASSWORD, decoyPassword);
                    MessageUtils.show(this, "Decoy password saved");
                }
                break;
        }
    }
}
