/*
 * Stand-in for com.faizmalkani.floatingactionbutton.FloatingActionButton, written for this project from
 * its callers: a plain round, clickable button view, 56dp across unless the layout sizes it. It shows the
 * background the layout gives it, or else draws a filled circle in the theme's accent colour (darker while
 * pressed) with a white "+" on it.
 */
package com.faizmalkani.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FloatingActionButton extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final int size;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        color = a.getColor(0, Color.rgb(0xF9, 0x3F, 0x25));
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        size = (int) (56 * density);
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeWidth(3 * density);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() != null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        circlePaint.setColor(isPressed() ? darker(color) : color);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float arm = radius / 3f;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
    }

    private static int darker(int color) {
        return Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
    }
}
