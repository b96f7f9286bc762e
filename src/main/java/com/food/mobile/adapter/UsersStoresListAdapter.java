/*
 * Binds a list of UserStores to list rows of two kinds. An entry whose getSection() is non-null
 * becomes a header row showing that section text. Every other entry becomes a store row with a
 * color-tinted letter badge, a name and a location. getItemViewType picks the kind and
 * getViewTypeCount reports two, so the list recycles each kind separately. Store rows reuse
 * recycled views through a ViewHolder kept in the view's tag. changeData replaces the backing list
 * and redraws the list.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.food.mobile.R;
import com.food.mobile.model.UserStores;

import java.util.ArrayList;

/**
 * Shows the user's saved stores in a list.
 */

public class UsersStoresListAdapter extends BaseAdapter {

    /**
     * The values 0 and 1 must stay below getViewTypeCount's 2, because the list view uses view
     * types as indices into its recycled-view pools.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;

    private Context context = null;
    /**
     * Kept by reference, not copied, and replaced wholesale by changeData; a null list makes
     * getCount throw a NullPointerException.
     */
    private ArrayList<UserStores> stores = null;
    private LayoutInflater mInflater;


    public UsersStoresListAdapter(Activity context, ArrayList<UserStores> stores) {
        this.context = context;
        this.stores = stores;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * notifyDataSetChanged makes the attached list call getCount and getView again against the new
     * list.
     */
    public void changeData(ArrayList<UserStores> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or the list is
        // swapped.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The trailing "Manage Stores" row holds only its section label.
        if (getItemViewType(position) == FIRST) {
            // Header rows ignore convertView and inflate a fresh view on each call, so these views
            // never get a ViewHolder tag.
            convertView = mInflater.inflate(R.layout.onstores_header, parent, false);
            ((TextView) convertView.findViewById(R.id.textView1)).setText(stores.get(position).getSection());
            return convertView;
        }

        ViewHolder holder;
        // A recycled convertView reaching this point is a store row, because recycling is per view
        // type, so its tag holds a ViewHolder.
        if (convertView == null) {
            // No convertView to reuse, create one
            convertView = mInflater.inflate(R.layout.user_stores_list, parent, false);
            // Set up the ViewHolder
            holder = new ViewHolder();
            holder.storeImage = (Button) convertView.findViewById(R.id.userstoreImage);
            holder.storeName = (TextView) convertView.findViewById(R.id.userstoreName);
            holder.storeLocation = (TextView) convertView.findViewById(R.id.userstoreLocation);
            // Cache the ViewHolder into the view
            convertView.setTag(holder);
        } else {
            // Use existing convertView, get its view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Tint the store badge with the store's color
        GradientDrawable sd = (GradientDrawable) holder.storeImage.getBackground().mutate();
        // The mutate() above gives this badge its own drawable state, so tinting one row does not
        // recolor other badges that share the background; parseColor accepts a string like
        // "#FF8800" and throws IllegalArgumentException for one it cannot parse.
        sd.setColor(Color.parseColor(stores.get(position).getStoreColor()));
        sd.invalidateSelf();

        holder.storeImage.setText(stores.get(position).getStoreLetter());
        holder.storeName.setText(stores.get(position).getStoreName());
        holder.storeLocation.setText(stores.get(position).getStorelocation());

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null section makes the row a header whatever its other fields hold: a section
        // label gives FIRST, and null gives SECOND.
        return stores.get(position).getSection() != null ? FIRST : SECOND;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    /**
     * Caches the store row's three child views, so findViewById runs once per inflated view rather
     * than on every bind.
     */
    private class ViewHolder {

        public Button storeImage = null;
        public TextView storeName = null;
        public TextView storeLocation = null;

    }
}
