/*
 * Shows a list of CategoryItem rows in a PinnedSectionListView. Rows whose type is the string "1"
 * are section headers that the list pins while scrolling; all others are plain category entries.
 * getItemViewType decides the kind, getView inflates the matching layout and sets the item text,
 * and isItemViewTypePinned tells the list which kind to pin.
 */
package com.food.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.CategoryItem;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

public class OnCategoriesAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private Context mContext;
	private ArrayList<CategoryItem> mList;
	private LayoutInflater mInflater;
	public static final int FIRST = 0;
	public static final int SECOND = 1;

	public OnCategoriesAdapter(Context context, ArrayList<CategoryItem> mList) {
		this.mList = mList;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == SECOND;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call and ignores convertView. It passes parent with
		// attachToRoot false, so the row gets the parent's layout parameters without being added
		// to it.
		int viewType = getItemViewType(position);

		if (viewType == FIRST) {
			convertView = mInflater.inflate(R.layout.category_list, parent,
					false);
			TextView category = (TextView) convertView
					.findViewById(R.id.onCategoryitem);
			category.setText(mList.get(position).getItem());
		}
		if (viewType == SECOND) {
			convertView = mInflater.inflate(R.layout.category_section, parent,
					false);

			TextView section = (TextView) convertView
					.findViewById(R.id.onCategorySection);

			section.setText(mList.get(position).getItem());
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than "1", such as "0" or "2", becomes FIRST.
		return mList.get(position).getType().equals("1") ? SECOND : FIRST;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, 0 and 1, matching FIRST and SECOND. ListView needs every value from
		// getItemViewType to be below this count.
		return 2;
	}

}
