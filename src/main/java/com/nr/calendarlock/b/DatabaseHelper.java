/*
 * Creates and upgrades the SQLite file that holds two tables of the same layout, note and
 * sec_note. Each has an autoincrement note_id, a required note_details text and an untyped
 * note_date column. Android calls onCreate on first open and onUpgrade when the stored version is
 * below DATABASE_VERSION. NoteDatabase is the code here that opens it.
 */
package com.nr.calendarlock.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes Android run onUpgrade on existing installs, which drops the listed
     * tables and their rows.
     */
    private static final int DATABASE_VERSION = 3;
    // A name alone, so note.db lies in the app's own databases folder, which other apps can't read.
    private static final String dbName = "note.db";

    /**
     * Only tables named here are dropped in onUpgrade; sec_note is absent, so its rows survive an
     * upgrade.
     */
    private static final String[] tableNames = new String[]{"note"};
    private static final String noteTableSql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL , %s )",
            "note", "note_id", "note_details", "note_date");
    private static final String secNoteTableSql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL , %s )",
            "sec_note", "note_id", "note_details", "note_date");
    private static final String[] createStatements = new String[]{noteTableSql, secNoteTableSql};

    public DatabaseHelper(Context context) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        int count = createStatements.length;
        for (int index = 0; index < count; ++index) {
            String stmt = createStatements[index];
            // Each statement runs on its own and any exception is swallowed. A failing CREATE,
            // such as for sec_note that still exists after an upgrade, does not stop the others.
            try {
                db.execSQL(stmt);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int count = tableNames.length;

        for (int index = 0; index < count; ++index) {
            String tableName = tableNames[index];
            try {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            } catch (Exception ex) {
            }
        }
        // Rebuilds the dropped tables from the current create statements.
        this.onCreate(db);
    }

}
