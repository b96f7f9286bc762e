/*
 * A class with empty bodies rather than an interface, so subclasses override only what they need;
 * the selection also carries section and item names.
 */
package com.food.mobile.interfaces;

import android.view.View;
import android.widget.AdapterView;

public class ItemSelectedListener {
	public void onItemSelected(AdapterView<?> parent, View view,
							   int position, long id, String sectionName, String itemName) {
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
