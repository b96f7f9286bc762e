package com.food.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.food.mobile.R;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;

/**
 * Base of the screens reached from the navigation drawer. setContentView puts the subclass layout
 * below a Toolbar, which becomes the support action bar, inside a DrawerLayout whose list holds
 * the entries of R.array.navdrawer_items.
 */
public class BaseActivity extends ActionBarActivity {

    // Positions of the drawer entries, in the order of R.array.navdrawer_items.
    protected static final int NAVDRAWER_ITEM_RECIPES = 0;
    protected static final int NAVDRAWER_ITEM_RECIPE_BOX = 1;
    protected static final int NAVDRAWER_ITEM_MENU = 2;
    protected static final int NAVDRAWER_ITEM_GROCERY_LIST = 3;
    protected static final int NAVDRAWER_ITEM_SEARCH = 4;
    protected static final int NAVDRAWER_ITEM_MY_STORES = 5;
    protected static final int NAVDRAWER_ITEM_SIGN_UP = 6;
    protected static final int NAVDRAWER_ITEM_INVALID = -1;

    // Set before the subclass body of onCreate runs, so its listeners can log through it.
    protected EventTrackerDB eventTrackerDB;

    private DrawerLayout mDrawerLayout;
    private Toolbar mActionBarToolbar;
    // True while the drawer opens from a tap on the toolbar icon, false when it is swiped open.
    private boolean mOpenedFromToolbar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventTrackerDB = EventTrackerDB.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.nav_drawer_layout, null);
        ViewGroup contentFrame = (ViewGroup) mDrawerLayout.findViewById(R.id.content_frame);
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
        super.setContentView(mDrawerLayout);
        setupNavDrawer();
    }

    /**
     * The drawer entry of this screen; subclasses return their NAVDRAWER_ITEM_* position.
     */
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    protected Toolbar getActionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    private void setupNavDrawer() {
        // A subclass that sets its own navigation icon and listener after setContentView
        // replaces these two; the drawer still opens by a swipe from the edge.
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(new DrawerArrowDrawable(getSupportActionBar().getThemedContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpenedFromToolbar = true;
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (mOpenedFromToolbar) {
                    eventTrackerDB.log("opened:toc:window", EventsData.getNavigationHomeJsonObject());
                } else {
                    eventTrackerDB.log("opened:toc:window", EventsData.getNavigationSwipeJsonObject());
                }
                TimerTrackEvents.trackEvents(BaseActivity.this);
                mOpenedFromToolbar = false;
            }
        });

        ListView drawerList = (ListView) findViewById(R.id.navdrawer_list);
        drawerList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.navdrawer_items)));
        if (getSelfNavDrawerItem() != NAVDRAWER_ITEM_INVALID) {
            drawerList.setItemChecked(getSelfNavDrawerItem(), true);
        }
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                if (position != getSelfNavDrawerItem()) {
                    goToNavDrawerItem(position);
                }
            }
        });
    }

    private void goToNavDrawerItem(int item) {
        Intent intent;
        switch (item) {
            case NAVDRAWER_ITEM_RECIPES:
                intent = new Intent(this, RecipesMainActivity.class);
                break;
            case NAVDRAWER_ITEM_RECIPE_BOX:
                intent = new Intent(this, RecipeBoxActivity.class);
                break;
            case NAVDRAWER_ITEM_MENU:
                intent = new Intent(this, MenuActivity.class);
                break;
            case NAVDRAWER_ITEM_GROCERY_LIST:
                intent = new Intent(this, GroceryListActivity.class);
                break;
            case NAVDRAWER_ITEM_SEARCH:
                intent = new Intent(this, SearchRecipesActivity.class);
                break;
            case NAVDRAWER_ITEM_MY_STORES:
                intent = new Intent(this, UserStoresActivity.class);
                break;
            case NAVDRAWER_ITEM_SIGN_UP:
                // Sign up opens above this screen, which Back returns to.
                startActivity(new Intent(this, SignupActivity.class));
                return;
            default:
                return;
        }
        // The drawer screens replace each other.
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
