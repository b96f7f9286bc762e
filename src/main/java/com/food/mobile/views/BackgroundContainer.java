package com.food.mobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Wraps a list and, while one of its rows is swiped, draws a strip behind that row.
 */
public class BackgroundContainer extends FrameLayout {

    private static final int STRIP_COLOR = 0xFFBDBDBD;

    boolean mShowing = false;
    Drawable mStripBackground = new ColorDrawable(STRIP_COLOR);
    int mOpenAreaTop, mOpenAreaHeight;

    // Layouts inflate it, so only the constructor the inflater calls is needed.
    public BackgroundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts drawing the strip over the band from top, height pixels tall.
     */
    public void showBackground(int top, int height) {
        setWillNotDraw(false);
        mOpenAreaTop = top;
        mOpenAreaHeight = height;
        mShowing = true;
        invalidate();
    }

    public void hideBackground() {
        setWillNotDraw(true);
        mShowing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowing) {
            mStripBackground.setBounds(0, mOpenAreaTop, getWidth(), mOpenAreaTop + mOpenAreaHeight);
            mStripBackground.draw(canvas);
        }
    }
}
