/*
 * Shows a calendar screen that hides the vault. A long press on the vault layout checks storage
 * permission, then opens signup when no password is set, or login otherwise. While no password is
 * set, a hint bubble slides in and out in a loop telling the user to long-press. Once a password
 * exists, the hint is hidden and LockState.onCalendarShown is called. The permission result for
 * request code 123 repeats the same navigation when granted. When denied, it either asks again or
 * points the user to app settings.
 */
package com.nr.calendarlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nr.calendarlock.Utils.BubbleLayout;
import com.nr.calendarlock.Utils.Preferences;
import com.nr.calendarlock.Utils.PermissionChecker;
import com.nr.calendarlock.Utils.LockState;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalenderActivity extends BaseActivity implements View.OnLongClickListener {

    Preferences prefs;
    LinearLayout vaultLayout;
    MaterialCalendarView calendarView;

    Animation bubbleInAnimation, bubbleOutAnimation;

    /**
     * RelativeLayout that contains hint Bubble that will be shown when the user
     * entered the app for the first time.
     */
    RelativeLayout hintLayout;

    TextView hintText;

    /**
     * Element that contains texts for hint.
     */
    BubbleLayout bubble;

    /**
     * Show dialog when user didn't allow storage permission and denied too
     */
    private void showPermissionDialog() {

        // The Setting button opens this app's system settings page and finishes the activity;
        // cancel only dismisses the dialog.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.SettingPageTheme);
        builder.setMessage("Allow storage permission from device setting");

        View v = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(v);
        ((ImageView) v.findViewById(R.id.dialog_image))
                .setImageDrawable(ContextCompat
                        .getDrawable(this, R.drawable.permission_icon));

        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                openAppSettings();
                finish();
            }
        });

        builder.setNegativeButton("cancel", null);
        builder.show();

    }


    private void bindViews() {
        vaultLayout = findViewById(R.id.vault_layout);
        hintText = findViewById(R.id.hint1);
        hintLayout = findViewById(R.id.hint_layout);
        bubble = findViewById(R.id.hint_bubble);
    }


    //If Storage permission denied by user
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK starts the settings screen in its own task. It is launched with request code
        // 1112.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1112);

    }

    private void setupCalendar() {
        // Today's date is formatted as year-month-day and split on '-' into three numeric strings
        // for the Calendar below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        System.out.println(date);
        final String[] dat = date.split("-");

        calendarView = findViewById(R.id.calendarView);

        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        calendarView.setWeekDayTextAppearance(R.style.CalendarWeekLabelStyle);
        calendarView.setDateTextAppearance(R.style.CalendarDateLabelStyle);
        calendarView.setArrowColor(ContextCompat.getColor(this, R.color.colorAccent));
        Calendar calendar = new GregorianCalendar();
        // The month part is lowered by one because Calendar months count from 0, so a month string
        // of 03 becomes 2, which is March.
        calendar.set(Integer.parseInt(dat[0]), Integer.parseInt(dat[1]) - 1, Integer.parseInt(dat[2]));
        calendarView.setCurrentDate(calendar);
        calendarView.setSelectedDate(calendar);
        calendarView.setSelectionColor(ContextCompat.getColor(this, R.color.colorPrimary));
        bubbleInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_right_in);
        bubbleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_left_in);
        // An unset PASSWORD_SET flag counts as first use and shows the hint. A set flag hides it
        // and notifies LockState instead.
        if (!prefs.getBoolean(Preferences.PASSWORD_SET, false)) {
            hintLayout.setVisibility(View.VISIBLE);
            hintText.setText("Tap and hold on \"Calendar\" to open vault");
            bubble.startAnimation(bubbleInAnimation);

            // Each of the two listeners starts the other animation when its own ends, so the
            // bubble keeps sliding in and out while the activity shows it.
            bubbleInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    bubble.startAnimation(bubbleOutAnimation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            bubbleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    bubble.startAnimation(bubbleInAnimation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


        } else {
            hintLayout.setVisibility(View.GONE);
            LockState.onCalendarShown(this);
        }
    }


    private void setListeners() {
        vaultLayout.setOnLongClickListener(this);
    }
    
    @Override
    public void onBackPressed() {
        // Above Lollipop the LockState flags are cleared before the task is removed. On older
        // versions only finishAffinity runs and the flags keep their values.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            LockState.unlocked = false;
            LockState.keepSession = false;
            finishAndRemoveTask();
        } else
            finishAffinity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: prefs must be loaded and the views bound before setupCalendar reads
        // both, and before setListeners uses vaultLayout.
        setContentView(R.layout.activity_main);
        prefs = Preferences.getInstance(this);
        bindViews();
        setupCalendar();
        setListeners();
    }

    @Override
    public boolean onLongClick(View v) {

        switch (v.getId()) {
            case R.id.vault_layout:
                PermissionChecker permissionChecker = new PermissionChecker(this);
                // When checkPermission returns false, nothing is started here.
                if (permissionChecker.checkPermission()) {
                    if (!prefs.getBoolean(Preferences.PASSWORD_SET, false)) {
                        // Signup replaces this screen via finish, while login is started on top,
                        // leaving the calendar in the back stack.
                        startActivity(new Intent(this, SignupActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // The grant is read again from the system rather than from grantResults.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                if (!prefs.getBoolean(Preferences.PASSWORD_SET, false)) {
                    startActivity(new Intent(this, SignupActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                // No rationale to show, as after the user chose not to be asked again, sends them
                // to settings. Otherwise checkPermission is called again.
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(
                                this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                ) {
                    showPermissionDialog();
                } else {
                    PermissionChecker permissionChecker = new PermissionChecker(this);
                    permissionChecker.checkPermission();
                }
            }
        }
    }

}
