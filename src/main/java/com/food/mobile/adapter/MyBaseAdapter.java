package com.food.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.food.mobile.model.ListData;

import java.util.ArrayList;

/**
 * Placeholder adapter of the sponsor list, shown until its recipes are loaded. ListData has no
 * fields, so a row is a plain list item.
 */
public class MyBaseAdapter extends BaseAdapter {

	private ArrayList<ListData> myList;
	private LayoutInflater inflater;

	public MyBaseAdapter(Context context, ArrayList<ListData> myList) {
		this.myList = myList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public ListData getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		return convertView;
	}
}
