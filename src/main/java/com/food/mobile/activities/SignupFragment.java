package com.food.mobile.activities;

import android.app.Fragment;

/**
 * Extends the framework Fragment, not the support-library one the activities here use.
 */
public class SignupFragment extends Fragment{

    public interface OnSignUpListener{

    }

}
