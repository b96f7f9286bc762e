/*
 * Lists OnSalesItem rows in a PinnedSectionListView. Items of type "1" become pinned section
 * headers that show a store name and a count; all others show an item name and its sale text.
 * getItemViewType picks the kind from the item's type string, getView inflates the matching layout
 * on each call, and isItemViewTypePinned marks the header kind for pinning.
 */
package com.food.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.OnSalesItem;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;

public class OnSalesAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private Context mContext;
	private ArrayList<OnSalesItem> mList;
	private LayoutInflater mInflater;
	public static final int FIRST = 0;
	public static final int SECOND = 1;

	public OnSalesAdapter(Context context, ArrayList<OnSalesItem> mList) {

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
		int viewType = getItemViewType(position);

		// Both layouts use textView1, so the id alone does not tell the kinds apart; the branch
		// chosen by viewType does.
		if (viewType == FIRST) {
			convertView = mInflater.inflate(R.layout.onsales_item, parent,
					false);
			TextView onsalesItem = (TextView) convertView
					.findViewById(R.id.textView1);
			onsalesItem.setText(mList.get(position).getItemName());

			TextView onsalesQty = (TextView) convertView
					.findViewById(R.id.textView2);
			onsalesQty.setText(mList.get(position).getSale());

		}
		if (viewType == SECOND) {
			convertView = mInflater.inflate(R.layout.onsales_section, parent,
					false);

			TextView onsaleSection = (TextView) convertView
					.findViewById(R.id.textView1);
			// Drops the first ten characters of the store name and appends the item's count in
			// parentheses, so "ABCDEFGHIJStore" with count 3 shows as "Store (3)". A name shorter
			// than ten characters makes substring throw StringIndexOutOfBoundsException.
			String storeName = mList.get(position).getStoreName()
					.substring(10)
					+ " (" + mList.get(position).getCount() + ")";

			onsaleSection.setText(storeName);
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getType().equals("1") ? SECOND : FIRST;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
