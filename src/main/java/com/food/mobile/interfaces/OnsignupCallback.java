package com.food.mobile.interfaces;

/**
 * <h1>OnsignupCallback</h1>
 * <p>
 * The OnsignupCallback used to checking user registered or not
 *
 */
public interface OnsignupCallback {
    /**
     * @param response This method is used to get onSignup find the status
     */
    void onSignupCompleted(String response);
}
