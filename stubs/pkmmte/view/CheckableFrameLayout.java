/*
 * Stand-in for pkmmte.view.CheckableFrameLayout, written for this project from its callers: a FrameLayout
 * that keeps a checked state and shows it through android:state_checked in its drawables.
 */
package pkmmte.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state; the drawable state change shows at once (allowAnimate is left to the drawables). */
    public void setChecked(boolean checked, boolean allowAnimate) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
