/*
 * Shows a comment list in a RecyclerView and plays an entry animation the first time the fragment
 * is created. onAttach keeps the host activity, and setupComments uses it to build the layout
 * manager and the CommentsAdapter. onActivityCreated then either schedules the animation before
 * the first draw or, after a state restore, fills the adapter at once. The animation runs in two
 * steps: contentRoot grows vertically, and when that ends the adapter is filled and the
 * add-comment bar slides into place.
 */
package com.food.mobile.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.food.mobile.R;
import com.food.mobile.adapter.CommentsAdapter;

public class RecipesFragment extends Fragment  {

    RecyclerView rvComments;
    LinearLayout llAddComment;
    LinearLayout contentRoot;

    private int drawingStartLocation;
    private CommentsAdapter commentsAdapter;
    /**
     * Set in onAttach. That call precedes onActivityCreated, where setupComments reads it.
     */
    private ActionBarActivity myContext;

    @Override
    @SuppressLint("InflateParams")
    @TargetApi(19)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_comments, container, false);
        contentRoot = (LinearLayout) view.findViewById(R.id.contentRoot);
        rvComments = (RecyclerView) view.findViewById(R.id.rvComments);
        llAddComment = (LinearLayout) view.findViewById(R.id.llAddComment);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){





    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        setupComments();
        // The animation plays only on first creation, not after a state restore, where the items
        // are loaded at once.
        if (savedInstanceState == null) {

            // Waiting for the pre-draw pass means the views are laid out when the animation
            // starts, and the listener removes itself so the animation starts only once.
            contentRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                    startIntroAnimation();
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        } else {
            commentsAdapter.updateItems();
        }
    }

    @Override
    public void onAttach(Activity activity){
        // The cast runs before super.onAttach; a host that is not an ActionBarActivity throws
        // ClassCastException here.
        myContext = (ActionBarActivity)activity;
        super.onAttach(activity);
    }

    private void setupComments() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        rvComments.setLayoutManager(linearLayoutManager);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip a full relayout.
        rvComments.setHasFixedSize(true);
        commentsAdapter = new CommentsAdapter(myContext);
        rvComments.setAdapter(commentsAdapter);
        rvComments.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the user starts dragging, item animations are locked, and nothing in this
                // class unlocks them again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    commentsAdapter.setAnimationsLocked(true);
                }
            }
        });
    }




    private void startIntroAnimation() {
        // contentRoot starts at a tenth of its height and the bar 100 pixels below its place; each
        // is animated back over 200 ms, one after the other, so the entry takes about 400 ms.
        contentRoot.setScaleY(0.1f);


        llAddComment.setTranslationY(100);

        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Items are added only after the grow step ends, so they appear in a
                        // full-height list.
                        animateContent();
                    }
                })
                .start();
    }



    private void animateContent() {
        commentsAdapter.updateItems();

        llAddComment.animate().translationY(0).
                setInterpolator(new DecelerateInterpolator()).setDuration(200).
                start();
    }


}
