package com.food.mobile.interfaces;

import java.util.ArrayList;

/**
 * <h1>FdcidCallback</h1>
 * <p>
 * The FdcidCallback used to get cardId
 *
 */
public interface FdcidCallback {
    /**
     * @param cardIdList This method is used get cardId on server response
     */
    void onGetFdcid(ArrayList<String> cardIdList);
}
