package com.food.mobile.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.comscore.analytics.comScore;
import com.food.mobile.R;

/**
 * Application class; holds a reference to the application instance
 * and sets up comScore when the application is created.
 */

public class App extends MultiDexApplication {
    /**
     * Set in onCreate. get() returns null until the application object has been created.
     */
    private static App instance;
    private static comScore comScoreInstance;

    /**
     * @return App.
     *         To get the instance of App class.
     */
    public static App get() {
        return instance;
    }

    /**
     * @return ComScore instance.
     *         To get the instance of ComScore.
     */
    public static comScore getComScoreInstance() {
        return App.comScoreInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The application context lives as long as the process, so passing it to comScore keeps no
        // activity alive.
        App.comScoreInstance.setAppContext(this.getApplicationContext());
        /**
         * Use the values you received during C2 provisioning.
         *
         */
        App.comScoreInstance.setCustomerC2(getApplicationContext().getResources().getString(R.string.customerC2));
        // The C2 value, secret and app name are read from string resources, so they can change
        // without code edits.
        App.comScoreInstance.setPublisherSecret(getApplicationContext().getResources().getString(R.string.providerSecret));

        /**
         * The App name or another label you want to use for the app when communicating usage back to comScore
         * */
        App.comScoreInstance.setAppName(getApplicationContext().getResources().getString(R.string.appName));

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load before any app code uses them.
        MultiDex.install(this);
    }
}
