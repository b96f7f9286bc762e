package com.food.mobile.application;

import java.util.ArrayList;

/**
 * Holds the ids of the stores the user has selected, for the whole process.
 */
public class Singleton {
    private static Singleton instance;
    private ArrayList<String> arrayList = new ArrayList<String>();

    private Singleton() {

    }

    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    /**
     * Adds the store id once; an id already held is not added again.
     */
    public void set(String storeId) {
        if (!arrayList.contains(storeId)) {
            arrayList.add(storeId);
        }
    }

    public void remove(String storeId) {
        arrayList.remove(storeId);
    }
}
