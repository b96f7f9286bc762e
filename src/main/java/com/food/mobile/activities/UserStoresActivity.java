package com.food.mobile.activities;

import android.os.Bundle;

import com.food.mobile.R;
import com.food.mobile.fragments.UserStoresFragment;

/**
 * The My Stores screen of the drawer: hosts UserStoresFragment, whose add item sits in the
 * toolbar.
 */
public class UserStoresActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        // After recreation the FragmentManager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new UserStoresFragment())
                    .commit();
        }

        // Suppress the default transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_MY_STORES;
    }
}
