/*
 * Binds a list of VideoItem entries to a RecyclerView of thumbnails for VideosHiddenActivity. Each
 * bind loads the thumbnail with Glide and shows the selected icon when the item's visibility is
 * VISIBLE. It also attaches a VideoClickListener for taps and a long-click handler that toggles
 * selection. A long-click on an unselected item turns on selectMode, after which plain taps select
 * instead of play. Both handlers keep the activity's selectedCount in step, and exitSelectMode is
 * the only code here that turns selectMode off.
 */
package com.nr.calendarlock.Video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nr.calendarlock.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * setVideos copies entries into this list, and the click handlers change the items in place.
     */
    ArrayList<VideoItem> videos;
    VideosHiddenActivity activity;
    // true while items are being selected instead of played
    boolean selectMode;

    public VideoListAdapter(VideosHiddenActivity activity) {
        this.activity = activity;
        videos = new ArrayList<>();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        // Sets the icon both ways because recycled holders keep the state of the row they last
        // showed.
        if (videos.get(position).getVisibility() == View.VISIBLE) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // load the thumbnail with a placeholder image
        Glide.with(activity).load(videos.get(position).getPath())
                .centerCrop().placeholder(R.drawable.video).into(holder.thumbnail);
        // A fresh listener per bind carries this position, and VideoClickListener reaches videos
        // and activity back through this adapter.
        holder.thumbnail.setOnClickListener(new VideoClickListener(this, position));
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unselected item: select it, count it and switch on select mode.
                // onSelectionStarted runs after onSelectionChanged on every such long-click, not
                // only the first.
                if (videos.get(position).getVisibility() == View.GONE) {
                    videos.get(position).setVisibility(View.VISIBLE);
                    activity.selectedCount++;
                    selectMode = true;
                    activity.onSelectionChanged();
                    activity.onSelectionStarted();
                } else {
                    // Long-clicking a selected item deselects it but leaves selectMode on.
                    videos.get(position).setVisibility(View.GONE);
                    activity.selectedCount--;
                    activity.onSelectionChanged();
                }
                notifyItemChanged(position);
                // Returning true consumes the long-click, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        if (this.videos == null)
            this.videos = new ArrayList<>();
        else
            this.videos.clear();
        // An empty list leaves the adapter empty, and notifyDataSetChanged then redraws every row.
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        this.selectMode = true;
    }

    public void exitSelectMode() {
        this.selectMode = false;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView selectedIcon;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            selectedIcon = itemView.findViewById(R.id.selectedIcon);
        }
    }
}
