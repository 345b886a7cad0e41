package com.nr.calendarlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nr.calendarlock.Utils.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Reaches the app's screens from its start, CalenderActivity, as a user would.
 */
public final class Screens {

    public static final String PIN = "1234";
    public static final String DECOY_PIN = "9999";
    private static final int[] DIGITS = {R.id.button_zero, R.id.button_one, R.id.button_two,
            R.id.button_three, R.id.button_four, R.id.button_five, R.id.button_six,
            R.id.button_seven, R.id.button_eight, R.id.button_nine};

    public static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    public static CalenderActivity calendar() {
        // The hint bubble slides in and out for ever: frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        frame();
        return calendar;
    }

    /**
     * A long press on the "Calendar" title, with storage permission held.
     */
    public static CalenderActivity pressTitle() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalenderActivity calendar = calendar();
        calendar.findViewById(R.id.vault_layout).performLongClick();
        return calendar;
    }

    /**
     * Starts the screen that the given one started last, which must be of the given type.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frame();
        return activity;
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        frame();
    }

    /**
     * Lets one frame pass: with frames paused, posted work waits behind the next layout.
     */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void enter(LoginActivity login, String digits) {
        for (char digit : digits.toCharArray()) {
            tap(login, DIGITS[digit - '0']);
        }
    }

    /**
     * Sets the password and the decoy password, and logs in from the calendar.
     */
    public static LoginActivity login() {
        prefs().putString(Preferences.PASSWORD, PIN);
        prefs().putString(Preferences.DECOY_PASSWORD, DECOY_PIN);
        prefs().putBoolean(Preferences.PASSWORD_SET, true);
        return next(pressTitle(), LoginActivity.class);
    }

    public static VaultActivity vault(String pin) {
        LoginActivity login = login();
        enter(login, pin);
        return next(login, VaultActivity.class);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
