/*
 * Base for the app's activities that closes the whole task when the home key is pressed. onCreate
 * registers a receiver for the system close-dialogs broadcast and onDestroy unregisters it. The
 * receiver clears the shared LockState unlocked and keepSession flags before finishing.
 */
package com.nr.calendarlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nr.calendarlock.Utils.LockState;

public class BaseActivity extends AppCompatActivity {
    CloseDialogReceiver receiver;
    IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new CloseDialogReceiver();
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        try {
            // Any failure here is swallowed so that super.onDestroy is still reached.
            unregisterReceiver(receiver);
        } catch (Exception ignore) {
            // The receiver may not be registered any more.
        }
        super.onDestroy();
    }

    /**
     * Closes the app when the user presses the home key.
     */
    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only the "homekey" reason acts. A missing reason or any other reason leaves
                    // the activity open.
                    if (reason.equals("homekey")) {
                        LockState.unlocked = false;
                        LockState.keepSession = false;
                        // Above Lollipop the task is finished and removed from recents; otherwise
                        // activities of this affinity are finished.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            finishAndRemoveTask();
                        } else {
                            finishAffinity();
                        }
                    }
                }
            }
        }
    }
}
