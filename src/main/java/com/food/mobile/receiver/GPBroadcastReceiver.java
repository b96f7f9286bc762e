/*
 * Prints the incoming context and extras, hands the intent to the Adobe Mobile Analytics SDK
 * through processReferrer, then logs the SDK's tracking identifier.
 */
package com.food.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.mobile.Analytics;

public class GPBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	System.out.println("Context in the GPB Reciever "+context);
    	System.out.println("Context in the GPB Reciever "+intent.getExtras());
        // The whole intent and its context go to Analytics before anything is logged.
        Analytics.processReferrer(context, intent);
        
        Analytics.getTrackingIdentifier();
        Log.d("GPBroadcastReceiver","GPBroadcastReceiver on recieve method called"+ Analytics.getTrackingIdentifier());
        
    }
}
