package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.food.mobile.R;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.fragments.OnCategoriesFragment;
import com.food.mobile.fragments.OnSalesFragment;
import com.food.mobile.fragments.TopPicksFragment;
import com.food.mobile.utils.PrefUtils;

/**
 * The Recipes home: a pager of three tabs, 0 On Sale, 1 Top Picks and 2 Categories, the same
 * positions EventsData.getTabSelectedJson names.
 */
public class RecipesMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recipes_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new RecipesPagerAdapter(getSupportFragmentManager()));
        // FirstRun stores Top Picks (1) at every start; later the last tab shown is kept.
        viewPager.setCurrentItem(PrefUtils.getInt(this, R.string.pref_last_tab, 1));

        // Set after the first tab is chosen, so only the user's changes are logged.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PrefUtils.setInt(RecipesMainActivity.this, R.string.pref_last_tab, position);
                eventTrackerDB.log("selected:discovery:tab", EventsData.getTabSelectedJson(position));
                TimerTrackEvents.trackEvents(RecipesMainActivity.this);
            }
        });

        // Suppress the default transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_RECIPES;
    }

    private class RecipesPagerAdapter extends FragmentPagerAdapter {

        public RecipesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new OnSalesFragment();
                case 1:
                    return new TopPicksFragment();
                default:
                    return new OnCategoriesFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getStringArray(R.array.recipes_tabs)[position];
        }
    }
}
