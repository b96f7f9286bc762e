package com.food.mobile.interfaces;

import com.food.mobile.model.UserStores;

import java.util.ArrayList;

/**
 * Interface for UserStoresCallback
 */
public interface UserStoresCallback {
    /**
     * @param response Stores
     */
    void onUserStores(ArrayList<UserStores> response);

}
