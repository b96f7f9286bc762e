/*
 * Stand-in for com.faizmalkani.floatingactionbutton.FloatingActionButton, written for this project from
 * its callers: a plain clickable button view. The one layout that uses it gives its size and its round
 * art (android:background), and the code only sets its click listener and visibility.
 */
package com.faizmalkani.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FloatingActionButton extends View {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
