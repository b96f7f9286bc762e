/*
 * Binds a list of Menus items to rows that show a title, a shortened duration and, once a day is
 * chosen, a weekday/month/day badge over a button. Tapping the button opens a DatePickerDialog.
 * Its callbacks write the chosen day into the row's views and the Menus item, hand the item to the
 * DatabaseHandler, report it through MenuFragment's static event methods, and call
 * notifyDataSetChanged so getView redraws from the item. Clearing works the other way: the handler
 * is told to clear the date, the item's date becomes null, and the row falls back to the
 * tap-to-set image. The adapter shares the caller's list and a static map keyed by row index.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.food.mobile.R;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.fragments.MenuFragment;
import com.food.mobile.model.Menus;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.ParseException;

public class MenusAdapter extends BaseAdapter implements DatePickerDialog.OnDateSetListener {

	/**
	 * Fragment tag under which each date picker is shown.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	ArrayList<Menus> myList = new ArrayList<Menus>();
	/** The my list map. */
	public static HashMap<Integer, String> myListMap = new HashMap<Integer, String>();
	LayoutInflater inflater;
	/**
	 * Taken once in the constructor, so every picker opens on the day the adapter was built, not
	 * the day of the tap.
	 */
	Calendar calendar = null;
	DatePickerDialog datePickerDialog;

	public String[] Current;
	DatabaseHandler db;

	Activity context;

	/**
	 * Overwritten on every getView call, so it always refers to the row bound last.
	 */
	MyViewHolder mViewHolder;

	/**
	 * Leaves context, db and calendar null, so getView and the picker work only after the
	 * two-argument constructor.
	 */
	public MenusAdapter() {

	}

	/**
	 * Keeps the caller's list itself, so later changes through removeItem or refill also show in
	 * the caller's list.
	 */
	public MenusAdapter(FragmentActivity context, ArrayList<Menus> myList) {

		this.myList = myList;
		this.context = context;
		calendar = Calendar.getInstance();
		db = new DatabaseHandler(context);

		if (myList.size() > 0) {
			for (int i = 0; i < myList.size(); i++) {
				myListMap.put(i, "");
			}
		}

	}

	public void removeItem(int position) {

		// Removes by object through ArrayList.remove(Object), which drops the first element equal
		// to the one at position. The static index map is not touched.
		myList.remove(getItem(position));
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Menus getItem(int position) {

		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call, but it is replaced by the tagged one when
		// convertView is recycled. So the new holder is used only for newly inflated rows.
		mViewHolder = new MyViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menu_list_layout, null);

			mViewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			mViewHolder.tvDesc = (TextView) convertView
					.findViewById(R.id.tvDesc);
			mViewHolder.day = (TextView) convertView.findViewById(R.id.day);
			mViewHolder.date = (TextView) convertView.findViewById(R.id.date);
			mViewHolder.month = (TextView) convertView.findViewById(R.id.month);

			mViewHolder.ivIcon = (Button) convertView
					.findViewById(R.id.ivIcon);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();

		}

		mViewHolder.tvTitle.setText(myList.get(position).getTitle());

		// Shortens units, so "2 hours 30 minutes" becomes "2 h 30 m". "hours" is replaced before
		// "hour"; in the other order "hours" would turn into "hs".
		mViewHolder.tvDesc
				.setText(myList
						.get(position)
						.getTotal_minutes()
						.replace("hours", "h")
						.replace("hour", "h")
						
						.replace("minutes", "m"));

		mViewHolder.ivIcon.setTag(position);
		// A null date means no day has been chosen yet, so the badge views are hidden and the
		// button shows the tap-to-set image instead of the date circle.
		if (myList.get(position).getDate() != null) {
			mViewHolder.day.setVisibility(View.VISIBLE);
			mViewHolder.month.setVisibility(View.VISIBLE);
			mViewHolder.date.setVisibility(View.VISIBLE);
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mViewHolder.ivIcon
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.date_circle));
			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mViewHolder.ivIcon
							.setBackgroundDrawable(context.getResources()
									.getDrawable(R.drawable.date_circle));
				}
			}
			mViewHolder.day.setText(myList.get(position).getWeek());
			mViewHolder.day.setTextColor(context.getResources().getColor(
					R.color.white));
			mViewHolder.month.setText(myList.get(position).getMonth());
			mViewHolder.date.setText(myList.get(position).getDate());
		} else {
			mViewHolder.day.setVisibility(View.GONE);
			mViewHolder.month.setVisibility(View.GONE);
			mViewHolder.date.setVisibility(View.GONE);
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mViewHolder.ivIcon
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.tap_to_set_date));
			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mViewHolder.ivIcon.setBackground(context.getResources()
							.getDrawable(R.drawable.tap_to_set_date));
				}
			}
		}
		// The picker's callbacks write into this row's views, not those of the last row bound.
		final MyViewHolder rowHolder = mViewHolder;
		mViewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuFragment.sendTapEvents(myList.get(position));
				// Uses the platform fragment manager, not the support one, for the picker's
				// transaction.
				FragmentTransaction ft = context.getFragmentManager()
						.beginTransaction();

				// Create a new instance of DatePickerDialog and show it
				datePickerDialog = DatePickerDialog.newInstance(
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePickerDialog view,
									int year, int monthOfYear, int dayOfMonth)
									throws ParseException {
								Analytics.trackState("Set Date", null);
								// monthOfYear is zero-based, so month index 2 is written as 3 to
								// match the M field of the parse pattern.
								String selectedDay = String.format("%d-%d-%d",
										year, (monthOfYear + 1), dayOfMonth);
								Date date = null;
								try {
									date = new SimpleDateFormat("yyyy-M-d")
											.parse(selectedDay);
								} catch (java.text.ParseException e) {

									e.printStackTrace();
								}
								// EEEE with Locale.ENGLISH gives the full English weekday name
								// whatever the device locale. substring(0, 3) then cuts it to the
								// badge form, such as Wednesday to Wed.
								SimpleDateFormat format = new SimpleDateFormat(
										"EEEE", Locale.ENGLISH);
								String day = format.format(date);
								System.out.println(day.substring(0, 3));
								// change the date
								rowHolder.day.setText(day.substring(0, 3));
								rowHolder.month.setText(theMonth(monthOfYear));
								rowHolder.date.setText(String
										.valueOf(dayOfMonth));
								// The item is updated before the database handler and the event
								// call, so both receive the new date, month and weekday.
								Menus item = myList.get(position);
								item.setDate(String.valueOf(dayOfMonth));
								item.setMonth(theMonth(monthOfYear));
								item.setWeek(day.substring(0, 3));
								System.out.println("Inside Menusadapter date "
										+ day.substring(0, 3));

								db.checkRecipeIdExists(myList.get(position));

								if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
								}
								MenuFragment.sendDateEvents(myList.get(position), day);
								// Rebinding every row redraws this row from the updated item,
								// which makes the badge views visible and shows the date circle.
								notifyDataSetChanged();

							}

							@Override
							public void onClear() {
								Analytics.trackState(" Clear", null);
								// Once the date is null, the next getView takes the no-date branch
								// and hides the badge views.
								db.clearRecipeDate(myList.get(position));
								myList.get(position).setDate(null);

								if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
									System.out.println("Count is if bro");
									rowHolder.ivIcon
											.setBackgroundDrawable(context
													.getResources()
													.getDrawable(
															R.drawable.tap_to_set_date));
								} else {
									System.out.println("Count is else bro");
									rowHolder.ivIcon
											.setBackgroundResource(0);
									rowHolder.ivIcon
											.setBackground(context
													.getResources()
													.getDrawable(
															R.drawable.tap_to_set_date));
								}
								notifyDataSetChanged();

							}
						},

						calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));

				datePickerDialog.setYearRange(1940, 2028);
				datePickerDialog.show(ft, DATEPICKER_TAG);
			}

		});
		return convertView;
	}

	/**
	 * Looks up a TextView in v by id, sets its text and returns it.
	 */
	private TextView detail(View v, int resId, String text) {
		TextView tv = (TextView) v.findViewById(resId);
		tv.setText(text);
		return tv;
	}

	private ImageView detail(View v, int resId, int icon) {
		ImageView iv = (ImageView) v.findViewById(resId);
		iv.setImageResource(icon);
		return iv;
	}

	private static class MyViewHolder {
		public TextView day;
		public TextView month;
		public TextView date;
		public TextView tvTitle;
		public TextView tvDesc;
		public Button ivIcon;
		public int ref;

	}

	/**
	 * These empty callbacks are not handed to any picker in this class; each tap builds its own
	 * anonymous listener.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth) {

	}

	@Override
	public void onClear() {

	}

	/**
	 * Maps a zero-based month index to its three-letter upper-case name: 0 gives JAN and 11 gives
	 * DEC. Any index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
	 */
	public static String theMonth(int month) {
		String[] monthNames = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
				"JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
		return monthNames[month];
	}

	/**
	 * The list is refilled in place. The constructor kept the caller's list, so the caller's list
	 * is cleared and refilled too. events is copied first, as it may be that same list.
	 */
	public void refill(List<Menus> events) {
		events = new ArrayList<Menus>(events);
		myList.clear();
		myList.addAll(events);
		notifyDataSetChanged();
	}
}
