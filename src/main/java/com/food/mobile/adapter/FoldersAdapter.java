/*
 * Backs a folder list view with a list it shares with its caller. refill and remove change that
 * list and then call notifyDataSetChanged, so the view redraws from it.
 */
package com.food.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.Folders;

import java.util.ArrayList;
import java.util.List;

/**
 * Folders of the recipe box switcher. A row shows its title, or its section text when it has no
 * title (the trailing "+ Add Folder" row).
 */
public class FoldersAdapter extends BaseAdapter {

	/**
	 * The caller's own list, not a copy, so changes the caller makes to it show after the next
	 * notify.
	 */
	private ArrayList<Folders> foldersList;
	private LayoutInflater mInflater;

	public FoldersAdapter(Context context, ArrayList<Folders> foldersList) {
		this.foldersList = foldersList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * refill appends, as in RecipeboxAdapter.
	 */
	public void refill(List<Folders> folders) {
		foldersList.addAll(folders);
		notifyDataSetChanged();
	}

	/**
	 * The argument is an index. An index outside 0 to size minus one makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public void remove(int position) {
		foldersList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return foldersList.size();
	}

	@Override
	public Folders getItem(int position) {
		return foldersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after a remove every later folder's id drops by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only retitled, which works because the layout holds nothing else that
		// this method sets.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.folders_list_item, parent, false);
		}
		Folders folder = foldersList.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.folderTitle);
		title.setText(folder.getTitle() != null ? folder.getTitle() : folder.getSection());
		return convertView;
	}
}
