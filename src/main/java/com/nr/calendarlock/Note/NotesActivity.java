/*
 * Lists, adds, edits and deletes notes, and on every action picks between the note and secret-note
 * calls of NoteDatabase by LockState.decoyMode. The notes list and the adapter's text rows are
 * kept index-aligned: loadNotes rebuilds both from the database after every change, so a tapped
 * row's position finds the matching Note. A tap opens an edit dialog, a long press deletes at
 * once, and the add button stores the typed text with today's date.
 */
package com.nr.calendarlock.Note;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.nr.calendarlock.BaseActivity;
import com.nr.calendarlock.R;
import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.MessageUtils;
import com.nr.calendarlock.b.NoteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The vault's notes: the real vault keeps them in table sec_note, decoy mode in table note.
 */
public class NotesActivity extends BaseActivity {

    EditText noteInput;
    ArrayAdapter<String> listAdapter;
    /**
     * Replaced wholesale by loadNotes, which fills listAdapter in the same loop, so row i of the
     * list shows notes.get(i).
     */
    ArrayList<Note> notes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        noteInput = findViewById(R.id.note_input);
        ListView notesList = findViewById(R.id.notes_list);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        notesList.setAdapter(listAdapter);

        findViewById(R.id.note_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNote();
            }
        });
        notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes notes directly, which works because the adapter rows were built
                // from this same list in order.
                editNote(notes.get(position));
            }
        });
        notesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is passed to the database as a string, and the reload afterwards keeps
                // positions matching the rows that remain.
                String noteId = String.valueOf(notes.get(position).getId());
                if (LockState.decoyMode) NoteDatabase.getInstance().deleteNote(noteId);
                else NoteDatabase.getInstance().deleteSecretNote(noteId);
                loadNotes();
                // Returning true consumes the long press, so it is not also handled as a tap that
                // would open the editor.
                return true;
            }
        });
        loadNotes();
    }

    private void loadNotes() {
        notes = LockState.decoyMode ? NoteDatabase.getInstance().getNotes()
                : NoteDatabase.getInstance().getSecretNotes();
        // Clearing first stops rows from piling up on repeated loads; each row is the note text, a
        // newline, then its yyyy-MM-dd date.
        listAdapter.clear();
        for (Note note : notes) {
            listAdapter.add(note.getDetails() + "\n" + note.getDate());
        }
    }

    private void addNote() {
        String details = noteInput.getText().toString();
        // Only a fully empty input is refused; text made only of spaces is stored as typed.
        if (details.isEmpty()) {
            MessageUtils.show(this, "Note is empty");
            return;
        }
        Note note = new Note();
        note.setDetails(details);
        // Today's date in the default time zone, to the day only; the note's id is not set here.
        note.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (LockState.decoyMode) NoteDatabase.getInstance().insertNote(note);
        else NoteDatabase.getInstance().insertSecretNote(note);
        // The input is cleared only after the insert call has returned.
        noteInput.setText("");
        loadNotes();
    }

    private void editNote(final Note note) {
        // The dialog edits the text in its own field; the Note object itself is not changed, only
        // the stored row through the update call.
        final EditText editText = new EditText(this);
        editText.setText(note.getDetails());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editText);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String details = editText.getText().toString();
                // Saving passes today's date along with the new text, together with the id the
                // Note was loaded with.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (LockState.decoyMode) NoteDatabase.getInstance().updateNote(date, note.getId(), details);
                else NoteDatabase.getInstance().updateSecretNote(date, note.getId(), details);
                loadNotes();
            }
        });
        // Cancel has no listener, so it only closes the dialog and nothing is saved.
        builder.setNegativeButton("cancel", null);
        builder.show();
    }
}
