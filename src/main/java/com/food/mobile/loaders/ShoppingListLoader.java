/*
 * Builds the flat row list for the shopping-list screen: department headers, their items, and a
 * trailing section of items the user has checked. loadInBackground downloads the shopping-list
 * feed only when the preference is null. It parses the feed into departments and turns each one
 * into a header row of type "0" followed by item rows of type "1". It then looks up each item id
 * of the feed in the local database and appends the checked ones as rows of type "2" under a
 * "Checked Items" header. deliverResult hands the rows to a new adapter on the main thread.
 */
package com.food.mobile.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.food.mobile.adapter.DepartmentsAdapter;
import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.fragments.ShoppingListFragment;
import com.food.mobile.handlers.ShoppingListHandler;
import com.food.mobile.model.ShoppingListItem;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public class ShoppingListLoader extends AsyncTaskLoader<ShoppingListHandler> {
    /**
     * Static, so all instances share it, and each constructor replaces it with a handler for its
     * own context.
     */
    static DatabaseHandler db;
    Activity ctx;
    ShoppingListHandler mShoppingListHandler;
    ArrayList<ShoppingListItem> rows;
    String data;
    ShoppingListItem item;
    int clearCount = 1;

    public ShoppingListLoader(Activity context) {
        super(context);
        ctx = context;
        mShoppingListHandler = new ShoppingListHandler();
        db = new DatabaseHandler(ctx);
    }

    public ShoppingListHandler loadInBackground() {

        try {
            // Only a null preference triggers a download, whereas Menuloader also downloads when
            // the stored copy is empty.
            if (PrefUtils.getShoppingList(ctx) == null) {

                data = Utilities.downloadUrl(NetworkUtilities.shoppingListUrl(ctx));
                PrefUtils.putShoppingList(ctx, data);

            }
            ArrayList<ShoppingListItem> listItems = new ArrayList<ShoppingListItem>();
            // The LinkedHashMap keeps departments in the order the parser inserted them, and that
            // becomes the row order on screen.
            LinkedHashMap<String, ArrayList<ShoppingListItem>> shoppingListItems = JsonParser.getShoppingListItems(PrefUtils.getShoppingList(ctx), ctx);

            if (shoppingListItems != null) {


                // Example: department A with two items and department B with none give the rows
                // header A, item, item; B gets no header because its list is empty.
                for (Map.Entry<String, ArrayList<ShoppingListItem>> department : shoppingListItems.entrySet()) {

                    // Any exception while copying a department skips the rest of that department;
                    // rows already added for it, such as its header, stay in the list.
                    try {
                        if (department.getValue() != null) {
                            // department header row
                            if (!department.getValue().isEmpty()) {
                                ShoppingListItem item = new ShoppingListItem();
                                item.setType("0");
                                item.setDepartment(department.getKey());
                                listItems.add(item);

                            }

                            for (ShoppingListItem d : department.getValue()) {
                                // Item rows are new objects of type "1" that copy the parsed
                                // item's title, id, quantity, sponsor, recipe, sale and promo
                                // fields, so the parser's objects are left unchanged.
                                ShoppingListItem item = new ShoppingListItem();
                                item.setType("1");
                                item.setTitle(d.getTitle());
                                item.setItem_id(d.getItem_id());
                                item.setQuantity(d.getQuantity());
                                item.setSponsorName(d.getSponsorName());
                                item.setSponsorHeader(d.getSponsorHeader());
                                item.setSponsorTitle(d.getSponsorTitle());
                                item.setSponsorSubtitle(d.getSponsorSubtitle());
                                item.setSponsorDescription(d.getSponsorDescription());
                                item.setSponsoredProductImage(d.getSponsoredProductImage());
                                item.setRecipesList(d.getRecipesList());
                                item.setQuantity(d.getQuantity());
                                item.setSponsorName(d.getSponsorName());
                                item.setRecipesList(d.getRecipesList());
                                item.setGrocerySaleitems(d.getGrocerySaleitems());
                                item.setPromoCode(d.getPromoCode());
                                listItems.add(item);
                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }

                }


            }
            // rows and listItems are the same list, so the checked rows below are appended
            // after all departments.
            rows = listItems;
            ArrayList<ShoppingListItem> checkedItems = new ArrayList<ShoppingListItem>();

            // Every item id in the stored feed is checked against the database, and ids with no
            // checked row are skipped.
            for (String itemId : JsonParser.getDepartmentItemsId(PrefUtils.getShoppingList(ctx))) {
                System.out.println("Item id " + itemId);
                if (db.getCheckedItem(itemId) != null)
                    checkedItems.add(db.getCheckedItem(itemId));

            }
            System.out.println("checkedItems.size( ) before " + checkedItems.size());
            // The header and the checked section appear only when at least one checked row was
            // found.
            if (checkedItems.size() > 0) {
                ShoppingListItem title = new ShoppingListItem();

                title.setType("0");
                title.setDepartment("Checked Items");
                rows.add(title);
                for (ShoppingListItem checkedItem : checkedItems) {
                    ShoppingListItem item = new ShoppingListItem();

                    item.setId(checkedItem.getId());
                    // Type "2" marks checked rows, and their sale items are looked up again in the
                    // feed by the row's id rather than copied.
                    item.setType("2");
                    item.setTitle(checkedItem.getTitle());
                    item.setDepartment_id(checkedItem.getDepartment_id());
                    item.setQuantity(checkedItem.getQuantity());
                    item.setRecipesList(checkedItem.getRecipesList());
                    item.setQuantity(checkedItem.getQuantity());
                    item.setPromoCode(checkedItem.getPromoCode());
                    try {
                        item.setGrocerySaleitems(JsonParser.getSalesByDepartmentId(PrefUtils.getShoppingList(ctx), checkedItem.getId(), ctx));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    rows.add(item);
                }
            }
            // Reached only when nothing above threw; otherwise the handler keeps data from any
            // earlier load.
            mShoppingListHandler.setData(rows);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mShoppingListHandler;
    }

    public void deliverResult(ShoppingListHandler handler) {
        super.deliverResult(handler);
        // No rows were built when the download or the parse failed.
        if (rows == null) return;
        if (rows.size() > 0) {
        }
        // loadInBackground always returns the handler, so the adapter is rebuilt from rows
        // after every load.
        if (handler != null) {
            ShoppingListFragment.mListView.setAdapter(new DepartmentsAdapter(ctx, rows, ShoppingListFragment.mTouchListener));
        } else {
            System.out.println("Shopping loaders else condition..............................");
        }
    }
}
