/*
 * Callback fired when items have been added, with a string naming their type.
 */
package com.food.mobile.interfaces;

public interface ItemsCallback {
    public void onItemsAdded(String type);
}
