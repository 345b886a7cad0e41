/*
 * Click handler for one thumbnail in VideoListAdapter, tied to a fixed list position. In select
 * mode a click toggles that item's selected flag, which is kept as its visibility, adjusts the
 * activity's selectedCount and redraws the row. Otherwise it plays the video according to the
 * stored PLAY_CHOICE_KEY value, or shows a dialog. The dialog's rows come from PlayerChoiceAdapter
 * and its taps go to PlayerChoiceListener, and both read adapter and position back from this
 * object.
 */
package com.nr.calendarlock.Video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.nr.calendarlock.R;
import com.nr.calendarlock.Utils.MessageUtils;
import com.nr.calendarlock.Utils.Preferences;

class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    /**
     * Position captured when the row was bound; the adapter creates a new listener on each bind.
     */
    final int position;

    VideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode) {
            // GONE means unselected, so the tap selects the item and adds to the count; a selected
            // item is unselected and the count drops. Either way the activity hears of it through
            // onSelectionChanged.
            if (adapter.videos.get(position).getVisibility() == View.GONE) {
                adapter.videos.get(position).setVisibility(View.VISIBLE);
                adapter.activity.selectedCount++;
                adapter.activity.onSelectionChanged();
            } else {
                adapter.videos.get(position).setVisibility(View.GONE);
                adapter.activity.selectedCount--;
                adapter.activity.onSelectionChanged();
            }
            // Rebinds only this row, so onBindViewHolder shows or hides its selected icon.
            adapter.notifyItemChanged(position);
        }else {
            // stored choice: 0 = built-in player, 1 = external player, otherwise ask
            Preferences preferences = Preferences.getInstance(adapter.activity);
            // With the default of 2, an unset key matches neither branch and falls through to the
            // dialog below.
            if (preferences.getInt(Preferences.PLAY_CHOICE_KEY, 2) == 0) {
                adapter.activity.startActivity(new Intent(adapter.activity, VideoViewActivity.class).putExtra("position", position));
            } else if (preferences.getInt(Preferences.PLAY_CHOICE_KEY, 2) == 1) {
                try {
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.videos.get(position).getPath()));
                    videoIntent.setDataAndType(Uri.parse(adapter.videos.get(position).getPath()), "video/*");
                    adapter.activity.startActivity(videoIntent);
                } catch (Exception e) {
                    MessageUtils.show(adapter.activity, "No External player found");
                    adapter.activity.startActivity(new Intent(adapter.activity, VideoViewActivity.class).putExtra("position", position));
                }
            } else {
                // Row order matters: PlayerChoiceListener treats row 0 as the built-in player and
                // every other row as external.
                final PlayerChoiceAdapter playerChoiceAdapter = new PlayerChoiceAdapter(this, adapter.activity, android.R.layout.simple_list_item_1, android.R.id.text1, new String[]{"Default Player", "Other Player"});
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.activity, R.style.AppCompatAlertDialogStyle);
                alertDialog.setTitle("Play using");
                final CheckBox checkBox = new CheckBox(adapter.activity);
                checkBox.setText("Remember my choice");
                // The checkbox is the dialog's custom view. PlayerChoiceListener reads it when a
                // row is tapped to decide whether to store the choice.
                alertDialog.setView(checkBox);
                alertDialog.setAdapter(playerChoiceAdapter, new PlayerChoiceListener(this, checkBox, preferences));
                alertDialog.show();
            }
        }
    }
}
