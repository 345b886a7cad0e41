/*
 * Tests the vault screen's settings and its notes list, each reached through Screens.vault with
 * either the real or the decoy PIN. The notes test reads the list through shown(), which joins the
 * adapter's items, and so compares whole lists as strings. Each call to notes() logs in again from
 * the calendar, which is how the test moves between the real vault and the decoy vault.
 */
package com.nr.calendarlock;

import static com.nr.calendarlock.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.nr.calendarlock.Note.NotesActivity;
import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.Preferences;
import com.nr.calendarlock.Video.VideosHiddenActivity;
import com.nr.calendarlock.b.NoteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    @Test
    public void vaultStoresTheDecoyPinAndTheFingerprintSwitchAndLeadsToVideosAndNotes() {
        VaultActivity vault = Screens.vault(Screens.PIN);
        // Opening with the real PIN raises the static unlocked flag.
        assertTrue(LockState.unlocked);
        ((EditText) vault.findViewById(R.id.decoy_password)).setText("");
        // An empty decoy is refused, and the decoy stored by Screens.login stays at 9999.
        Screens.tap(vault, R.id.decoy_save);
        assertEquals("Enter a decoy password", ShadowToast.getTextOfLatestToast());
        assertEquals(Screens.DECOY_PIN, prefs().getString(Preferences.DECOY_PASSWORD, ""));
        ((EditText) vault.findViewById(R.id.decoy_password)).setText("5555");
        Screens.tap(vault, R.id.decoy_save);
        assertEquals("5555", prefs().getString(Preferences.DECOY_PASSWORD, ""));
        // Nothing earlier in this test turns the fingerprint preference on, so a single tap turns
        // it on.
        Screens.tap(vault, R.id.fingerprint_switch);
        assertTrue(prefs().getBoolean(Preferences.FINGERPRINT_ENABLED, false));

        Screens.tap(vault, R.id.vault_videos);
        Screens.next(vault, VideosHiddenActivity.class);
        // For notes, only the class of the started screen is checked; the screen itself is not
        // built.
        Screens.tap(vault, R.id.vault_notes);
        assertEquals(NotesActivity.class.getName(),
                shadowOf(vault).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decoyVaultShowsNoSettings() {
        VaultActivity vault = Screens.vault(Screens.DECOY_PIN);
        assertEquals(View.GONE, vault.findViewById(R.id.vault_settings).getVisibility());
    }

    /**
     * Builds a new calendar, login and vault each time, so the PIN chooses the real or the decoy
     * notes.
     */
    private static NotesActivity notes(String pin) {
        VaultActivity vault = Screens.vault(pin);
        Screens.tap(vault, R.id.vault_notes);
        return Screens.next(vault, NotesActivity.class);
    }

    /**
     * Puts ';' after each item's string form: a list holding "a" and "b" gives "a;b;", and an
     * empty list gives "".
     */
    private static String shown(NotesActivity notes) {
        ListView list = notes.findViewById(R.id.notes_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            shown.append(list.getItemAtPosition(i)).append(';');
        }
        return shown.toString();
    }

    @Test
    public void notesAreAddedEditedDeletedAndKeptApartFromTheDecoyVault() {
        // Note items end with the day in this form, so the expected strings are built from the
        // current date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        NotesActivity notes = notes(Screens.PIN);
        // Captures whatever the list already holds, so the assertions compare only what this test
        // adds or changes.
        String before = shown(notes);
        Screens.tap(notes, R.id.note_add);
        assertEquals("Note is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) notes.findViewById(R.id.note_input)).setText("first");
        Screens.tap(notes, R.id.note_add);
        // A new note comes first, shown as its text, a newline and the date, followed by the older
        // items.
        assertEquals("first\n" + today + ";" + before, shown(notes));
        // The notes lie in the app's own databases folder, not on shared storage.
        assertTrue(NoteDatabase.getInstance().openDatabase().getPath().endsWith("/databases/note.db"));
        // Pairs with the openDatabase call above, which was made only to check the path.
        NoteDatabase.getInstance().release();

        ListView list = notes.findViewById(R.id.notes_list);
        // Clicking the first item opens a dialog with a text field; the positive button saves the
        // edit, and a frame lets the list show it.
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText("edited");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.frame();
        assertEquals("edited\n" + today + ";" + before, shown(notes));

        // The decoy list starts from its own contents, and the real notes are not among them.
        NotesActivity decoyNotes = notes(Screens.DECOY_PIN);
        String decoyBefore = shown(decoyNotes);
        ((EditText) decoyNotes.findViewById(R.id.note_input)).setText("decoy");
        Screens.tap(decoyNotes, R.id.note_add);
        assertEquals("decoy\n" + today + ";" + decoyBefore, shown(decoyNotes));

        notes = notes(Screens.PIN);
        // The real list has the edit and lacks the decoy note, so the two vaults keep their notes
        // apart.
        assertEquals("edited\n" + today + ";" + before, shown(notes));
        list = notes.findViewById(R.id.notes_list);
        // The listener is called directly; a long press on the first item deletes it, which brings
        // the list back to its state before this test.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(before, shown(notes));
    }
}
