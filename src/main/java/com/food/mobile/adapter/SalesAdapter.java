/*
 * Shows a mixed list of sale records in a list view with pinned section headers, choosing one of
 * four row layouts from each record's type string. getItemViewType maps the type to a layout.
 * getViewTypeCount reports four so the list keeps a separate recycle pool for each type, and
 * getView inflates or reuses the row for that type and fills it. Department rows stay pinned at
 * the top while the list scrolls. refill replaces the content in place and tells the list to
 * redraw.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.Sales;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SalesAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private Context context = null;
	private ArrayList<Sales> sales = null;
	private LayoutInflater mInflater;
	/**
	 * These row view types also index the per-type recycle pools, so each must stay between 0 and
	 * getViewTypeCount() - 1.
	 */
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	public static final int FOURTH = 3;


	private class SalesSectionViewHolder {
		public TextView departmentName;
	}
	
	private class HeaderViewHolder{
		public TextView address;
		public TextView salesValidThrough;
		public TextView date;
	}

	private class SalesItemViewHolder {
		public TextView price;
		public TextView name;
		public TextView description;
	}

	public SalesAdapter(Activity activity, ArrayList<Sales> items){
		context = activity;
		sales = items;
		mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Refills the list object the constructor received, so the caller's list changes too. events
	 * is copied first, as it may be that same list.
	 */
	public void refill(List<Sales> events) {
        events = new ArrayList<Sales>(events);
        sales.clear();
        sales.addAll(events);
        // notifyDataSetChanged makes the list call getCount and getView again for the new content.
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return sales.size();
	}

	@Override
	public Object getItem(int position) {
		return sales.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list only passes a convertView that was made for the same view type, so each branch
		// can cast the tag to its own holder class.
		int itemViewType = getItemViewType(position);

		if (itemViewType == FIRST) {
			HeaderViewHolder holderItem = null;
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.sales_header_layout, parent, false);
				holderItem = new HeaderViewHolder();
				holderItem.address = (TextView)convertView.findViewById(R.id.address);
				holderItem.date = (TextView)convertView.findViewById(R.id.date);
				holderItem.salesValidThrough = (TextView)convertView.findViewById(R.id.sales_valid_label);
				convertView.setTag(holderItem);
			}else{
				holderItem = (HeaderViewHolder)convertView.getTag();
			}
			// The address is set on every bind, so a recycled header never keeps the previous
			// store's address.
			holderItem.address.setText(sales.get(position).getAddress());
			String validThrough = sales.get(position).getValid_through();
			
			System.out.println("Valid through "+validThrough);
			
			// A missing date arrives as null or as the text "null"; then both the label and the
			// date are hidden. Both branches set visibility because rows are recycled.
			if (validThrough == null || validThrough.equals("null") || validThrough.equalsIgnoreCase("null")) {
				holderItem.salesValidThrough.setVisibility(View.GONE);
				holderItem.date.setVisibility(View.GONE);
			} else {
				holderItem.salesValidThrough.setVisibility(View.VISIBLE);
				holderItem.date.setVisibility(View.VISIBLE);
				holderItem.date.setText(validThrough);
			}
		}

		if (itemViewType == SECOND) {
			// Department section header
			SalesSectionViewHolder sectionHolder = null;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.sales_header_item, parent, false);

				sectionHolder = new SalesSectionViewHolder();
				// The tag is set before the lookup, which still works because the next line fills
				// the same holder object.
				convertView.setTag(sectionHolder);
				sectionHolder.departmentName = (TextView) convertView.findViewById(R.id.departmentHeader);
				
			} else {
				sectionHolder = (SalesSectionViewHolder) convertView.getTag();
				
			}
			sectionHolder.departmentName.setText(sales.get(position).getDepartment_name());
			
		}

		if (itemViewType == THIRD) {
			SalesItemViewHolder holderItem = null;
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.sales_list_details, parent, false);
				holderItem = new SalesItemViewHolder();
				holderItem.name = (TextView)convertView.findViewById(R.id.name);
				holderItem.price = (TextView)convertView.findViewById(R.id.price);
				holderItem.description = (TextView)convertView.findViewById(R.id.description);
				convertView.setTag(holderItem);
			}else{
				holderItem = (SalesItemViewHolder)convertView.getTag();
			}
			// A price that is null or "null" shows only the sale name. Otherwise the name and
			// price are joined: "Apples" and "2.99" give "Apples, 2.99".
			if(sales.get(position).getPrice()==null || sales.get(position).getPrice().equals("null")){
				holderItem.name.setText(sales.get(position).getSale_name());
			}else
			{
				holderItem.name.setText(sales.get(position).getSale_name()+", "+sales.get(position).getPrice());
			}
			// An empty description hides the text view. The else branch makes it visible again,
			// because a recycled row may have been hidden for an earlier item.
			if(sales.get(position).getDescription() == "" || sales.get(position).getDescription().equalsIgnoreCase("")){
				holderItem.description.setVisibility(View.GONE);
			}else{
				holderItem.description.setVisibility(View.VISIBLE);
				holderItem.description.setText(sales.get(position).getDescription());
			}
		}
		
		// The no-store row has no data to bind, so a recycled one is returned unchanged.
		if (itemViewType == FOURTH) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sales_nostore_details, parent, false);
			}
		}

		return  convertView;
	}


	@Override
	public int getItemViewType(int position) {

		// "0" maps to the store header, "1" to a department header, "2" to a sale item, and any
		// other string to the no-store row. A null type makes equals throw.
		String type = sales.get(position).getType();

		if (type.equals("0"))
			return FIRST;
		else if (type.equals("1"))
			return SECOND;
		else if (type.equals("2"))
			return THIRD;

		return FOURTH;
	}

	@Override
	public int getViewTypeCount() {
		// Every value getItemViewType returns must be below this count, because the list uses the
		// type to pick a recycle pool.
		return 4;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only department header rows (type "1") pin to the top while the list scrolls.
		return viewType == SECOND;
	}

}
