/*
 * Shows MenuFragment inside the shared drawer layout. A menu-tab view event is logged once after
 * the first layout pass. comScore is told when the screen enters and leaves the foreground.
 */
package com.food.mobile.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.comscore.analytics.comScore;
import com.food.mobile.R;
import com.food.mobile.application.AppTimer;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.fragments.MenuFragment;
import com.food.mobile.utils.LogUtils;

public class MenuActivity extends BaseActivity{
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

            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new MenuFragment())
                        .commit();
            }

            // Removing the listener inside its own callback limits the event to one log per
            // onCreate.
            findViewById(R.id.container).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            eventTrackerDB.log("viewed:menu:tab", EventsData.emptyJsonData());
                            TimerTrackEvents.trackEvents(mContext);
                            findViewById(R.id.container).getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    });

            FragmentManager mManager = getSupportFragmentManager();
            mManager.findFragmentById(R.id.container);

            LogUtils.LOGD("Tracker", SCREEN_LABEL);
            // Suppress the default transition animation
            overridePendingTransition(0, 0);


        }

    }

    @Override
    protected int getSelfNavDrawerItem() {
        // Tells the base class which drawer entry belongs to this screen.
        return NAVDRAWER_ITEM_MENU;
    }



    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            System.out.println("menu layout have been changed. ");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();


        // Balanced by the exit and inactive calls in onPause.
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
