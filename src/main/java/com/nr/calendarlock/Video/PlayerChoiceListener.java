package com.nr.calendarlock.Video;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.nr.calendarlock.Utils.MessageUtils;
import com.nr.calendarlock.Utils.Preferences;

class PlayerChoiceListener implements DialogInterface.OnClickListener {
    final VideoClickListener clickListener;
    final CheckBox rememberBox;
    final Preferences preferences;

    PlayerChoiceListener(VideoClickListener clickListener, CheckBox rememberBox, Preferences preferences) {
        this.clickListener = clickListener;
        this.rememberBox = rememberBox;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index from PlayerChoiceAdapter: 0 for "Default Player", 1 for
        // "Other Player".
        if (which == 0) {
            if (rememberBox.isChecked()) {
                // Storing 0 makes VideoClickListener open VideoViewActivity directly on later
                // taps.
                preferences.putInt(Preferences.PLAY_CHOICE_KEY, 0);
            }
            clickListener.adapter.activity.startActivity(new Intent(clickListener.adapter.activity, VideoViewActivity.class).putExtra("position", clickListener.position));
            return;
        }
        if (rememberBox.isChecked()) {
            // Storing 1 sends later taps straight to the external-player branch in
            // VideoClickListener.
            preferences.putInt(Preferences.PLAY_CHOICE_KEY, 1);
        }
        try {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickListener.adapter.videos.get(clickListener.position).getPath()));
            videoIntent.setDataAndType(Uri.parse(clickListener.adapter.videos.get(clickListener.position).getPath()), "video/*");
            clickListener.adapter.activity.startActivity(videoIntent);
        } catch (Exception e) {
            MessageUtils.show(clickListener.adapter.activity, "No External player found");
            clickListener.adapter.activity.startActivity(new Intent(clickListener.adapter.activity, VideoViewActivity.class).putExtra("position", clickListener.position));
        }
    }
}
