/*
 * Stand-in for com.hb.views.PinnedSectionListView, written for this project from its callers: the code
 * names the pinned-section list under this package, so this hands on to the served
 * de.halfbit:pinned-section-listview view, whose adapter interface PinnedSectionListAdapter extends.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    /** An adapter whose rows of a pinned view type stick to the top while their section scrolls. */
    public interface PinnedSectionListAdapter
            extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
