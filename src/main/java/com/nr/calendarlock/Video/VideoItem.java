/*
 * Holds one video's path and its selected state, encoded as a View visibility so VideoListAdapter
 * can apply it directly to the selected icon.
 */
package com.nr.calendarlock.Video;

import android.view.View;

public class VideoItem {
    String path;
    // View.VISIBLE when the item is selected
    int visibility = View.GONE;

    public VideoItem(String path,int visibility) {
        this.path = path;
        this.visibility = visibility;
    }

    public String getPath() {
        return path;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
