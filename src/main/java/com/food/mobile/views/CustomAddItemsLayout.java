/*
 * Inflates the add-items layout into itself, and while it is being measured tells the hosting
 * AddItemsToGL activity to hide its recently added items whenever the offered height is less than
 * the current height.
 */
package com.food.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.food.mobile.R;
import com.food.mobile.activities.AddItemsToGL;

public class CustomAddItemsLayout extends LinearLayout {
    private static final String TAG = "CustomAddItemsLayout";
    AddItemsToGL activityContext;
    public CustomAddItemsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.add_items_gl, this);
        // The cast throws ClassCastException unless the inflating context is an AddItemsToGL.
        activityContext = (AddItemsToGL)context;
    }

    // A shrinking height (e.g. soft keyboard shown) hides the recently added items.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        // Before the first layout pass getHeight() is 0, so the hide cannot fire then; a current
        // height of 1200 against an offered 700 does fire it.
        final int actualHeight = getHeight();
        if (actualHeight > proposedheight)
            activityContext.hideRecentlyAdded();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
