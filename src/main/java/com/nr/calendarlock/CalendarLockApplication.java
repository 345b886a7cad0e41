/*
 * Sets up the note database once, when the app process starts and before any of its screens run.
 */
package com.nr.calendarlock;

import android.app.Application;

import com.nr.calendarlock.b.NoteDatabase;

public class CalendarLockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NoteDatabase.init(this);
    }
}
