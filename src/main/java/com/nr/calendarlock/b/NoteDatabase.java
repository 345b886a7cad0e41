/*
 * Singleton gateway to the note and sec_note tables, with matching insert, update, delete and list
 * methods for each. init must run once with a Context before getInstance, which otherwise throws
 * IllegalStateException. Every operation wraps its work in openDatabase and release, which share
 * one static SQLiteDatabase and a counter. The first open gets the writable database from
 * DatabaseHelper, and the release that brings the count back to zero closes it. Queries return
 * rows newest first by note_id.
 */
package com.nr.calendarlock.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nr.calendarlock.Note.Note;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class NoteDatabase {
    private static NoteDatabase instance;
    private static SQLiteDatabase database;
    private static DatabaseHelper helper;
    // number of callers currently using the open database
    private AtomicInteger openCount = new AtomicInteger();

    public static synchronized NoteDatabase getInstance() {
        if (instance == null)
            throw new IllegalStateException(String.format("%s is not initialized, App initializeDB(..) method first.", NoteDatabase.class.getSimpleName()));
        return instance;
    }

    /**
     * Creates the instance and helper only on the first call, so later calls with another Context
     * keep the first helper. Returns false only if construction throws.
     */
    public static synchronized boolean init(Context context) {
        try {
            if (instance == null) {
                instance = new NoteDatabase();
                helper = new DatabaseHelper(context);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public synchronized boolean release() {
        // Only the last user's release closes the handle. For example, two opens give a count of
        // 2: the first release leaves 1 and keeps the database open, and the second reaches 0 and
        // closes it.
        if (this.openCount.decrementAndGet() == 0)
            database.close();
        return false;
    }

    public synchronized void deleteSecretNote(String notenumber) {
        SQLiteDatabase db = this.openDatabase();
        // Integer.parseInt turns the id into a number before it goes into the where clause, so a
        // non-numeric string throws NumberFormatException before any row is deleted.
        db.delete("sec_note", "note_id = " + Integer.parseInt(notenumber), null);
        this.release();
    }

    public synchronized void deleteNote(String notenumber) {
        SQLiteDatabase db = this.openDatabase();
        db.delete("note", "note_id = " + Integer.parseInt(notenumber), null);
        this.release();
    }

    public synchronized void updateSecretNote(String noteDate, int noteid, String updatedNote) {
        String updateQuery = " UPDATE sec_note SET note_details = ?,note_date = ? WHERE note_id = ?";
        // Bound arguments are in the order details, date, id to match the three placeholders; an
        // id with no row changes nothing.
        this.openDatabase().execSQL(updateQuery, new Object[]{updatedNote, noteDate, noteid});
        this.release();
    }

    public synchronized void updateNote(String noteDate, int noteid, String updatedNote) {
        String updateQuery = " UPDATE note SET note_details = ?,note_date = ? WHERE note_id = ?";
        this.openDatabase().execSQL(updateQuery, new Object[]{updatedNote, noteDate, noteid});
        this.release();
    }

    public synchronized ArrayList<Note> getSecretNotes() {
        ArrayList<Note> ret = new ArrayList<>();
        SQLiteDatabase db = this.openDatabase();
        // Ids autoincrement, so descending note_id puts the most recently inserted note first.
        Cursor cursor = db.rawQuery("SELECT * FROM sec_note ORDER BY note_id DESC", null);

        if(cursor.getCount() != 0 && cursor != null) {
            // Columns are read by name, so the loop does not depend on the column order of SELECT
            // *.
            for(cursor.moveToFirst(); cursor.getCount() > 0 && !cursor.isAfterLast(); cursor.moveToNext()) {
                Note note = new Note();
                note.setDetails(cursor.getString(cursor.getColumnIndex("note_details")));
                note.setDate(cursor.getString(cursor.getColumnIndex("note_date")));
                note.setId(cursor.getInt(cursor.getColumnIndex("note_id")));
                ret.add(note);
            }
        }

        cursor.close();
        this.release();
        return ret;
    }


    public synchronized ArrayList<Note> getNotes() {
        ArrayList<Note> ret = new ArrayList<>();
        SQLiteDatabase db = this.openDatabase();
        // Same reading as getSecretNotes, applied to the note table.
        Cursor cursor = db.rawQuery("SELECT * FROM note ORDER BY note_id DESC", null);

        if(cursor.getCount() != 0 && cursor != null) {
            for(cursor.moveToFirst(); cursor.getCount() > 0 && !cursor.isAfterLast(); cursor.moveToNext()) {
                Note note = new Note();
                note.setDetails(cursor.getString(cursor.getColumnIndex("note_details")));
                note.setDate(cursor.getString(cursor.getColumnIndex("note_date")));
                note.setId(cursor.getInt(cursor.getColumnIndex("note_id")));
                ret.add(note);
            }
        }

        cursor.close();
        this.release();
        return ret;
    }

    public synchronized SQLiteDatabase openDatabase() {
        try {
            // Only the call that raises the count from 0 to 1 fetches the database; later calls
            // reuse the shared handle until release brings the count back to 0. If
            // getWritableDatabase throws, null is returned.
            if (this.openCount.incrementAndGet() == 1) {
                database = helper.getWritableDatabase();
            }
            return database;
        } catch (Exception ex) {
            return null;
        }
    }


    public void insertSecretNote(Note note) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("note_date", note.getDate());
        initialValues.put("note_details", note.getDetails());
        // note_id is left out so SQLite assigns the next id; CONFLICT_IGNORE makes a conflicting
        // insert return -1 instead of throwing.
        openDatabase().insertWithOnConflict("sec_note", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
        release();
    }

    public void insertNote(Note note) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("note_date", note.getDate());
        initialValues.put("note_details", note.getDetails());
        openDatabase().insertWithOnConflict("note", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
        release();
    }
}
