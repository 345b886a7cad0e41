package com.nr.calendarlock.Utils;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    /**
     * Shows the message in a short Toast.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
