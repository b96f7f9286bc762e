package com.food.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.Reviews;

import java.util.ArrayList;

/**
 * Comment rows of the comments screen, one per review. Rows are shown only after updateItems,
 * and each new row slides in from below until the animations are locked.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

	private Context context;
	private ArrayList<Reviews> reviewsList = new ArrayList<Reviews>();
	private int itemsCount = 0;
	private int lastAnimatedPosition = -1;
	private boolean animationsLocked = false;

	public CommentsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.comments_list_item, parent, false);
		return new CommentViewHolder(view);
	}

	@Override
	public void onBindViewHolder(CommentViewHolder holder, int position) {
		runEnterAnimation(holder.itemView, position);
		holder.commentUser.setText(reviewsList.get(position).getReviewUser());
		holder.commentText.setText(reviewsList.get(position).getReviewDescription());
	}

	private void runEnterAnimation(View view, int position) {
		if (animationsLocked) return;

		if (position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			view.setTranslationY(100);
			view.setAlpha(0.f);
			view.animate().translationY(0).alpha(1.f)
					.setInterpolator(new DecelerateInterpolator(2.f))
					.setDuration(300).start();
		}
	}

	@Override
	public int getItemCount() {
		return itemsCount;
	}

	public void updateItems() {
		itemsCount = reviewsList.size();
		notifyDataSetChanged();
	}

	public void setAnimationsLocked(boolean animationsLocked) {
		this.animationsLocked = animationsLocked;
	}

	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		TextView commentUser;
		TextView commentText;

		public CommentViewHolder(View view) {
			super(view);
			commentUser = (TextView) view.findViewById(R.id.commentUser);
			commentText = (TextView) view.findViewById(R.id.commentText);
		}
	}
}
