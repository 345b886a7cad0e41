package com.nr.calendarlock.Video;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nr.calendarlock.BaseActivity;

/**
 * The app's own player: plays the video at the intent's "position" in the grid's list.
 */
public class VideoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        int position = getIntent().getIntExtra("position", 0);
        videoView.setVideoPath(VideosHiddenActivity.loadVideoItems().get(position).getPath());
        videoView.start();
    }
}
