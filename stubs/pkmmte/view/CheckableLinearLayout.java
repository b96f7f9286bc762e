/*
 * Stand-in for pkmmte.view.CheckableLinearLayout, written for this project from its callers: the code
 * only names the type (a view holder's field) and calls none of its own members, so it is a plain
 * LinearLayout.
 */
package pkmmte.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout {

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
