package com.nr.calendarlock.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of the hint texts that slides in and out on the calendar. Its bubble look is
 * the background given in the layout.
 */
public class BubbleLayout extends LinearLayout {

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
