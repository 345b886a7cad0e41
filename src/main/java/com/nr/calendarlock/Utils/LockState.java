package com.nr.calendarlock.Utils;

import android.app.Activity;
import android.content.Context;

/**
 * Session flags shared by the screens.
 */
public class LockState {

    // true while the vault is open
    public static boolean unlocked;
    public static boolean keepSession;
    // true when the vault was opened with the decoy password
    public static boolean decoyMode;

    /**
     * The calendar showing with a password set means the vault is locked.
     */
    public static void onCalendarShown(Activity activity) {
        unlocked = false;
    }

    public static void showMessage(Context context, String message) {
        MessageUtils.show(context, message);
    }
}
