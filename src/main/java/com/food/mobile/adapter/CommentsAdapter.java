package com.food.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.food.mobile.R;

/**
 * Adapter of RecipesFragment's comments list. Nothing hands it comments, so it has no rows:
 * updateItems only notifies, and there is no row animation for setAnimationsLocked to stop.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

	private Context context;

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
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	public void updateItems() {
		notifyDataSetChanged();
	}

	public void setAnimationsLocked(boolean animationsLocked) {
	}

	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		public CommentViewHolder(View view) {
			super(view);
		}
	}
}
