/*
 * Renders the two rows of the player-choice dialog that VideoClickListener builds. Each row reuses
 * the ArrayAdapter's standard text view, turns its text white and puts an icon on its left. The
 * icon padding comes from the display density of the activity, reached through the listener's
 * adapter.
 */
package com.nr.calendarlock.Video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nr.calendarlock.R;

class PlayerChoiceAdapter extends ArrayAdapter<String> {
    final VideoClickListener clickListener;

    PlayerChoiceAdapter(VideoClickListener clickListener, Context context, int resource, int textviewResourceId, String[] objects) {
        super(context, resource, textviewResourceId, objects);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class fills android.R.id.text1 with this position's string. At density 2.0 the
        // padding below works out to 2.0*10+0.5 = 20.5, cast down to 20 px.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor(Color.WHITE);
        // Row 0 is "Default Player" in the array VideoClickListener passes, so it gets its own
        // icon; any other row gets the player icon.
        if (position == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_animation, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player, 0, 0, 0);
        }
        // 10dp converted to pixels
        textView.setCompoundDrawablePadding((int) ((clickListener.adapter.activity.getResources().getDisplayMetrics().density * 10.0f) + 0.5f));
        return view;
    }
}
