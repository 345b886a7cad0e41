/*
 * Robolectric tests of the calendar screen. They cover its date display and looping hint bubble
 * while no password exists, and the missing hint and cleared unlock once one does. They also cover
 * the storage permission request before signup or login, the two kinds of denial, and how Back or
 * the home key ends the app and clears the session flags.
 */
package com.nr.calendarlock;

import static com.nr.calendarlock.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.Preferences;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * The one permission the screen asks for, reused for grants, rationale settings and result
     * arrays.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void showsTodayAndASlidingHintWhileNoPinIsSet() {
        CalenderActivity calendar = Screens.calendar();
        // The calendar opens with today selected and today's month showing.
        assertEquals(CalendarDay.today(), calendar.calendarView.getSelectedDate());
        assertEquals(CalendarDay.today().getMonth(), calendar.calendarView.getCurrentDate().getMonth());
        // The days take the app's date style, here seen by its text size.
        TypedArray dateStyle = calendar.obtainStyledAttributes(R.style.CalendarDateLabelStyle,
                new int[]{android.R.attr.textSize});
        assertEquals(dateStyle.getDimension(0, 0),
                Screens.find(calendar.calendarView, CheckedTextView.class).getTextSize(), 0);
        // With no password set the hint is shown, and its bubble starts on the slide-in animation.
        assertEquals(View.VISIBLE, calendar.hintLayout.getVisibility());
        assertSame(calendar.bubbleInAnimation, calendar.bubble.getAnimation());
        // The view is not drawn here, so the test plays the frame that ends each slide.
        endSlide(calendar.bubble.getAnimation());
        // Ending the slide-in starts the slide-out, and ending that starts the slide-in again, so
        // the hint keeps looping.
        assertSame(calendar.bubbleOutAnimation, calendar.bubble.getAnimation());
        endSlide(calendar.bubbleOutAnimation);
        assertSame(calendar.bubbleInAnimation, calendar.bubble.getAnimation());
    }

    private static void endSlide(Animation slide) {
        // Starting the animation now and asking for its state at start plus duration puts it on
        // its last frame, which ends it and fires its end listener.
        long start = SystemClock.uptimeMillis();
        slide.setStartTime(start);
        slide.getTransformation(start + slide.getDuration(), new Transformation());
    }

    @Test
    public void showsNoHintOnceAPinIsSet() {
        prefs().putBoolean(Preferences.PASSWORD_SET, true);
        // Set beforehand to show that showing the calendar with a password stored clears it.
        LockState.unlocked = true;
        CalenderActivity calendar = Screens.calendar();
        assertEquals(View.GONE, calendar.hintLayout.getVisibility());
        assertFalse(LockState.unlocked);
    }

    @Test
    public void longPressAsksForStorageThenOpensSignupOrLogin() {
        CalenderActivity calendar = Screens.calendar();
        calendar.findViewById(R.id.vault_layout).performLongClick();
        // Without storage permission the long press only asks for it, with request code 123, which
        // starts the system's permission request activity.
        assertEquals(123, shadowOf(calendar).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(calendar).getNextStartedActivity().getAction());

        // The grant is made through the shadow before the result is delivered; with no password
        // yet the flow goes to signup and the calendar finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        calendar.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.next(calendar, SignupActivity.class);
        assertTrue(calendar.isFinishing());

        // Once a password exists, a new calendar leads to login instead and is not finished.
        prefs().putBoolean(Preferences.PASSWORD_SET, true);
        CalenderActivity again = Screens.pressTitle();
        Screens.next(again, LoginActivity.class);
        assertFalse(again.isFinishing());
    }

    @Test
    public void deniedOnceAsksAgainAndDeniedForGoodOffersTheSettings() {
        CalenderActivity calendar = Screens.calendar();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial while a rationale would still be shown asks again at once, with no dialog.
        shadowOf(calendar.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        calendar.onRequestPermissionsResult(123, STORAGE, denied);
        assertEquals(123, shadowOf(calendar).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(calendar).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());

        // A denial with no rationale left counts as final, and a dialog points to the device
        // settings.
        shadowOf(calendar.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        calendar.onRequestPermissionsResult(123, STORAGE, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow storage permission from device setting",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.frame();
        Intent settings = shadowOf(calendar).getNextStartedActivity();
        // The settings intent opens this package's details page, and the calendar finishes.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.nr.calendarlock", settings.getDataString());
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void backOrTheHomeKeyEndsTheAppAndClearsTheSession() {
        // Both session flags are set first to show that Back clears them.
        LockState.unlocked = true;
        LockState.keepSession = true;
        CalenderActivity calendar = Screens.calendar();
        calendar.onBackPressed();
        assertTrue(calendar.isFinishing());
        assertFalse(LockState.unlocked || LockState.keepSession);

        LoginActivity login = Screens.login();
        LockState.unlocked = true;
        LockState.keepSession = true;
        // The same intent is reused, and putExtra replaces the reason before the second send.
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The reason recentapps leaves login open; the reason homekey finishes it and clears both
        // flags.
        login.sendBroadcast(close.putExtra("reason", "recentapps"));
        Screens.frame();
        assertFalse(login.isFinishing());
        login.sendBroadcast(close.putExtra("reason", "homekey"));
        Screens.frame();
        assertTrue(login.isFinishing());
        assertFalse(LockState.unlocked || LockState.keepSession);
    }
}
