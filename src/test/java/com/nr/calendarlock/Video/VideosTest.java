/*
 * Tests hiding videos, selecting and unhiding them, and choosing where one plays, using files
 * written to Robolectric's external storage. add() stands in for the system picker: it checks the
 * picker intent and hands a file Uri back through the activity's shadow. thumbnail() lets a frame
 * pass before reading the grid, so that rows are laid out and bound. Selection is driven by long
 * presses and taps, and count() reads its label.
 */
package com.nr.calendarlock.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nr.calendarlock.R;
import com.nr.calendarlock.Screens;
import com.nr.calendarlock.Utils.Preferences;
import com.nr.calendarlock.VaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Opens the video screen from the real vault, never the decoy one.
     */
    private static VideosHiddenActivity videos() {
        VaultActivity vault = Screens.vault(Screens.PIN);
        Screens.tap(vault, R.id.vault_videos);
        return Screens.next(vault, VideosHiddenActivity.class);
    }

    /**
     * Picks a new video in the system's picker, as the "Add" button asks.
     */
    private static File add(VideosHiddenActivity videos, String name) throws IOException {
        // Writes the name as content, so each file is distinct and not empty.
        File video = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(name.getBytes());
        }
        Screens.tap(videos, R.id.video_add);
        Intent pick = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        // Returns the file as the picker's result; the frame that follows lets the posted work
        // finish before the caller checks it.
        shadowOf(videos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Screens.frame();
        return video;
    }

    private static View thumbnail(VideosHiddenActivity videos, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so the grid
        // needs a frame of layout first.
        Screens.frame();
        RecyclerView grid = videos.findViewById(R.id.video_grid);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private static String count(VideosHiddenActivity videos) {
        return ((TextView) videos.findViewById(R.id.selected_count)).getText().toString();
    }

    @Test
    public void addedVideosShowAndSelectedOnesAreUnhidden() throws IOException {
        VideosHiddenActivity videos = videos();
        File first = add(videos, "a.mp4");
        add(videos, "b.mp4");
        // Adding moves the file: the picked source is gone and a copy sits in the video folder.
        assertFalse(first.exists());
        assertTrue(new File(VideosHiddenActivity.videoFolder(), "a.mp4").exists());
        Screens.tap(videos, R.id.video_add);
        // A cancelled pick with no data adds nothing, and the grid keeps its two items.
        shadowOf(videos).receiveResult(shadowOf(videos).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, videos.adapter.getItemCount());

        // A long press starts selection on the first video; after that, a plain tap on the second
        // adds it ("2 selected") and a second tap removes it ("1 selected").
        thumbnail(videos, 0).performLongClick();
        thumbnail(videos, 1).performClick();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.selection_bar).getVisibility());
        assertEquals("2 selected", count(videos));
        thumbnail(videos, 1).performClick();
        assertEquals("1 selected", count(videos));
        // While items are selected, Back clears the selection instead of closing the screen.
        videos.onBackPressed();
        assertFalse(videos.isFinishing());
        assertEquals(View.GONE, videos.findViewById(R.id.selection_bar).getVisibility());

        thumbnail(videos, 0).performLongClick();
        // Unhiding puts a.mp4 in the public Movies folder, drops it from the grid and ends
        // selection.
        Screens.tap(videos, R.id.video_unhide);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        assertTrue(new File(movies, "a.mp4").exists());
        assertEquals(1, videos.adapter.getItemCount());
        assertEquals(View.GONE, videos.findViewById(R.id.selection_bar).getVisibility());
    }

    @Test
    public void storedChoiceOrTheDialogDecidesWhereATappedVideoPlays() throws IOException {
        VideosHiddenActivity videos = videos();
        add(videos, "a.mp4");
        add(videos, "b.mp4");
        // Both players are expected to receive this plain path inside the video folder.
        String path = new File(VideosHiddenActivity.videoFolder(), "b.mp4").getPath();

        // With no stored choice, a tap asks for a player; the checked box stores the picked row,
        // here 0. The default of 2 in the read tells a missing choice apart from 0.
        thumbnail(videos, 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Play using", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        Screens.find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(0, Preferences.getInstance(videos).getInt(Preferences.PLAY_CHOICE_KEY, 2));
        // Choice 0 plays the file in the app's own VideoView.
        VideoViewActivity player = Screens.next(videos, VideoViewActivity.class);
        VideoView view = Screens.find(player.getWindow().getDecorView(), VideoView.class);
        assertEquals(path, shadowOf(view).getVideoPath());

        Preferences.getInstance(videos).putInt(Preferences.PLAY_CHOICE_KEY, 1);
        thumbnail(videos, 1).performClick();
        Intent other = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(path, other.getDataString());
        assertEquals("video/*", other.getType());

        // With this check on, starting an intent that no activity resolves throws
        // ActivityNotFoundException; the app shows a toast and falls back to its own player.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        thumbnail(videos, 1).performClick();
        assertEquals("No External player found", ShadowToast.getTextOfLatestToast());
        Screens.next(videos, VideoViewActivity.class);
    }
}
