/*
 * Loads menu entries from the stored shopping-list feed and shows them in the menu screen's list.
 * loadInBackground downloads the feed only when the stored copy is missing or empty, and stores
 * the response only if it is non-null. It then parses whatever is stored into the menus field and
 * the handler. deliverResult runs afterwards on the main thread and, when menus is non-null,
 * replaces the static adapter shared through MenuFragment and sets it on the list.
 */
package com.food.mobile.loaders;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.food.mobile.adapter.MenusAdapter;
import com.food.mobile.fragments.MenuFragment;
import com.food.mobile.handlers.MenuHandler;
import com.food.mobile.model.Menus;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class Menuloader extends AsyncTaskLoader<MenuHandler> {
    MenuHandler mMenuHandler;
    FragmentActivity ctx;
    ArrayList<Menus> menus;
    String data;
    String storedData = null;

    public Menuloader(FragmentActivity context) {
        super(context);
        ctx = context;
        mMenuHandler = new MenuHandler();
    }

    public MenuHandler loadInBackground() {

        try {
            // Null and empty stored strings both count as missing.
            if ((PrefUtils.getShoppingList(ctx) == null) || PrefUtils.getShoppingList(ctx).isEmpty()) {

                data = Utilities.downloadUrl(NetworkUtilities.shoppingListUrl(ctx));
                if (data != null) {
                    PrefUtils.putShoppingList(ctx, data);
                } else {
                    // Nothing is stored after a null download, so the next load tries the network
                    // again.
                    Log.d("MenuLoader ", "Error Occured");
                }
            }
            System.out.println("Shopping List " + PrefUtils.getShoppingList(ctx));
            menus = JsonParser.getMenuItems(PrefUtils.getShoppingList(ctx),ctx);
            // A null parse result leaves the handler holding whatever an earlier load of this
            // instance set.
            if (menus != null) mMenuHandler.setData(menus);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mMenuHandler;
    }

    public void deliverResult(MenuHandler handler) {
        super.deliverResult(handler);
        System.out.println("data in menu handler "+menus);
        if(menus!=null){
            MenuFragment.menusAdapter = new MenusAdapter(ctx, menus);
            MenuFragment.mListView.setAdapter(MenuFragment.menusAdapter);
        }

    }
}
