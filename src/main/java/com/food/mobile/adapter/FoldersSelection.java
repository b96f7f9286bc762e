package com.food.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.model.Folders;

import java.util.ArrayList;

/**
 * Rows of the folder picker. Type "1" rows are folders with a checkbox: checking one files the
 * recipe into that folder, unchecking one deletes the recipe's card. Every other
 * type ("0" prompt, "2" "+ Create a Folder") shows its folderSection text.
 */
public class FoldersSelection extends BaseAdapter {

	private ArrayList<Folders> foldersList;
	private LayoutInflater mInflater;
	public static final int SECTION = 0;
	public static final int FOLDER = 1;

	public FoldersSelection(Context context, ArrayList<Folders> foldersList) {
		this.foldersList = foldersList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Folders folder = foldersList.get(position);

		if (getItemViewType(position) == SECTION) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.folders_selection_section, parent, false);
			}
			TextView section = (TextView) convertView.findViewById(R.id.folderSection);
			section.setText(folder.getFolderSection());
			return convertView;
		}

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.folders_selection_item, parent, false);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.folderCheck);
		checkBox.setText(folder.getTitle());
		checkBox.setChecked(folder.isChecked());
		// A click listener fires only on the user's tap, not on the setChecked above when a row is
		// recycled.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				folder.setChecked(checked);
				if (checked) {
					RecipeDetailsActivity.OnCheckFolderEvent();
					RecipeDetailsActivity.AddRecipeBox(folder.getId());
				} else {
					RecipeDetailsActivity.OnUncheckFolderEvent();
					RecipeDetailsActivity.DeleteFromFolders(RecipeDetailsActivity.cardId);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return "1".equals(foldersList.get(position).getType()) ? FOLDER : SECTION;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
