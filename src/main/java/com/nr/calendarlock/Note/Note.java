/*
 * Holds one note's row values, its id, text and date string, in fields with plain getters and
 * setters that do no checks.
 */
package com.nr.calendarlock.Note;

/**
 * A note as NoteDatabase stores it.
 */
public class Note {
    int id;
    String details;
    String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
