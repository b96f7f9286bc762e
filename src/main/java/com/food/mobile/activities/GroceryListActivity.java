/*
 * Hosts ShoppingListFragment in a drawer screen and handles its action bar items: sort, add item
 * (only when online) and email. A grocery-list view event is logged once after the first layout
 * pass. comScore is told when the screen enters and leaves the foreground.
 */
package com.food.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.food.mobile.R;
import com.food.mobile.application.AppTimer;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.fragments.ShoppingListFragment;
import com.food.mobile.utils.LogUtils;
import com.food.mobile.utils.Utilities;

public class GroceryListActivity extends BaseActivity {
    private static final String SCREEN_LABEL = "Social";
    private static final String TAG = LogUtils.makeLogTag(MenuActivity.class);
    private Activity mContext;
    private Button mNearbyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // All setup is skipped if the activity is already finishing after super.onCreate.
        if (!isFinishing()) {

            System.out.println("GetTimerInstance in Menuactivity" + AppTimer.getInstance());

            setContentView(R.layout.menu_activity_layout);

            // On recreation the fragment manager restores the existing fragment, so a new one is
            // added only when there is no saved state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new ShoppingListFragment())
                        .commit();
            }

            // The listener removes itself on its first call, so the view event is logged once per
            // onCreate, after the container is laid out.
            findViewById(R.id.container).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            eventTrackerDB.log("viewed:grocery-list:tab", EventsData.emptyJsonData());
                            TimerTrackEvents.trackEvents(mContext);
                            findViewById(R.id.container).getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    });

            LogUtils.LOGD("Tracker", SCREEN_LABEL);
            // Suppress the default transition animation
            overridePendingTransition(0, 0);


        }

    }

    @Override
    protected int getSelfNavDrawerItem() {
        // Tells the base class which drawer entry belongs to this screen.
        return NAVDRAWER_ITEM_GROCERY_LIST;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.sort:
                Intent intent = new Intent(GroceryListActivity.this, SortingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                return true;
            case R.id.add:
                // Without Wi-Fi or mobile data the add item is still consumed but opens nothing.
                if (Utilities.isWifiPresent(this) || Utilities.isMobileConnectionPresent(this)) {
                Intent addItemIntent = new Intent(GroceryListActivity.this, AddItemsToGL.class);
                startActivity(addItemIntent);
                }
                return true;
            case R.id.email:
                Toast.makeText(this, "Yet to implement", Toast.LENGTH_SHORT).show();
                return true;
        }

        // Unhandled ids return false directly rather than going through super.
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();


        // Paired with the exit calls in onPause so comScore sees each foreground period.
        comScore.onEnterForeground();
        comScore.onUxActive();


    }


    @Override
    protected void onPause() {
        super.onPause();

        comScore.onExitForeground();
        comScore.onUxInactive();
    }


}
