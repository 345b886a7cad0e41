/*
 * Shows the files in the current mode's folder as a three-column grid and moves videos into and
 * out of that folder. Adding goes through the system picker: onActivityResult copies the picked
 * content into the folder, removes the source and reloads the grid. Selection state is split
 * between selectedCount and each VideoItem's visibility field, where VISIBLE marks a selected
 * item; onSelectionStarted and onSelectionChanged are public hooks for it, and exitSelection
 * resets both sides. Every change rebuilds the list from disk with loadVideoItems, which
 * VideoViewActivity also calls to turn a position into a file.
 */
package com.nr.calendarlock.Video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nr.calendarlock.BaseActivity;
import com.nr.calendarlock.R;
import com.nr.calendarlock.Utils.LockState;
import com.nr.calendarlock.Utils.MessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The hidden videos: a grid of the videos in the vault's folder. A long press starts a selection
 * that "Unhide" moves back to the public Movies folder.
 */
public class VideosHiddenActivity extends BaseActivity {

    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_VIDEO = 1;

    // number of videos selected in the grid
    int selectedCount;
    VideoListAdapter adapter;
    View selectionBar;
    TextView selectedCountText;

    /**
     * Decoy mode has a folder of its own, so it shows none of the real videos.
     */
    static File videoFolder() {
        // The path is chosen from decoyMode at each call, so changing the mode changes every later
        // load, hide and play.
        return new File(Environment.getExternalStorageDirectory(),
                LockState.decoyMode ? ".CalendarLock/.decoy_videos" : ".CalendarLock/.videos");
    }

    /**
     * The videos in the vault's folder, in the order the grid shows them.
     */
    static ArrayList<VideoItem> loadVideoItems() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet or cannot be read, which
        // leaves the list empty.
        File[] files = videoFolder().listFiles();
        if (files != null) {
            // Sorting by path gives a stable order, so a grid position and VideoViewActivity's
            // position lookup name the same file.
            Arrays.sort(files);
            for (File file : files) {
                // Every item starts unselected, marked GONE.
                videos.add(new VideoItem(file.getPath(), View.GONE));
            }
        }
        return videos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_hidden);
        selectionBar = findViewById(R.id.selection_bar);
        selectedCountText = findViewById(R.id.selected_count);
        RecyclerView grid = findViewById(R.id.video_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoListAdapter(this);
        grid.setAdapter(adapter);
        adapter.setVideos(loadVideoItems());

        findViewById(R.id.video_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                // Only video MIME types are offered by the picker.
                pick.setType("video/*");
                startActivityForResult(pick, PICK_VIDEO);
            }
        });
        findViewById(R.id.video_unhide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unhideSelected();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a URI.
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        try {
            hideVideo(data.getData());
        } catch (IOException e) {
            // A failed copy shows a message; the grid is reloaded either way, so it shows what is
            // in the folder.
            MessageUtils.show(this, "Video could not be hidden");
        }
        adapter.setVideos(loadVideoItems());
    }

    /**
     * Copies the chosen video into the vault's folder and removes it from where it was.
     */
    private void hideVideo(Uri uri) throws IOException {
        File folder = videoFolder();
        // Creates the folder and any missing parents on first use.
        folder.mkdirs();
        InputStream in = getContentResolver().openInputStream(uri);
        // The copy is named after the URI's last path segment, and an existing file of that name
        // in the folder is overwritten.
        OutputStream out = new FileOutputStream(new File(folder, uri.getLastPathSegment()));
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        // The source is removed only after the copy finished: a file URI is deleted directly, any
        // other URI through the content resolver.
        if ("file".equals(uri.getScheme())) {
            new File(uri.getPath()).delete();
        } else {
            getContentResolver().delete(uri, null, null);
        }
    }

    private void unhideSelected() {
        // Unhidden videos go to the shared Movies folder, keeping their file names.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        for (VideoItem video : adapter.videos) {
            if (video.getVisibility() == View.VISIBLE) {
                File file = new File(video.getPath());
                // Each selected file is moved by rename rather than copied.
                file.renameTo(new File(movies, file.getName()));
            }
        }
        // The reload runs first so the moved files drop out of the grid, then exitSelection clears
        // the marks and hides the bar.
        adapter.setVideos(loadVideoItems());
        exitSelection();
    }

    public void onSelectionStarted() {
        selectionBar.setVisibility(View.VISIBLE);
    }

    public void onSelectionChanged() {
        // For example, two picked videos show "2 selected"; dropping to zero leaves selection mode
        // entirely.
        selectedCountText.setText(selectedCount + " selected");
        if (selectedCount == 0) {
            exitSelection();
        }
    }

    /**
     * Clears the selection and hides its bar.
     */
    private void exitSelection() {
        // Resetting every mark to GONE, the count to zero and the adapter's mode keeps the three
        // in step, and notifyDataSetChanged redraws all cells without marks.
        for (VideoItem video : adapter.videos) {
            video.setVisibility(View.GONE);
        }
        selectedCount = 0;
        adapter.exitSelectMode();
        adapter.notifyDataSetChanged();
        selectionBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While selecting, Back only ends the selection and stays on this screen.
        if (adapter.selectMode) {
            exitSelection();
        } else {
            super.onBackPressed();
        }
    }
}
