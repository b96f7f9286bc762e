/*
 * Downloads and parses the sales for one sale id in the background and shows them in the sales
 * screen's list. loadInBackground keeps the parsed list in the sales field. deliverResult builds
 * the adapter from that field on the main thread and uses the returned handler only as a non-null
 * check.
 */
package com.food.mobile.loaders;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.AsyncTaskLoader;

import com.food.mobile.adapter.SalesAdapter;
import com.food.mobile.fragments.SalesFragment;
import com.food.mobile.handlers.SalesHandler;
import com.food.mobile.model.Sales;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class SalesLoader extends AsyncTaskLoader<SalesHandler>{
	SalesHandler mSalesHandler;
	FragmentActivity ctx;
	ArrayList<Sales> sales = new ArrayList<Sales>();
	String data;
	/**
	 * Set once at construction, so showing a different sale needs a new loader.
	 */
	private String saleId;

	public SalesLoader(FragmentActivity context, String saleId) {
     super(context);
     this.saleId = saleId;
		ctx=context;
		 mSalesHandler = new SalesHandler();
	}

    public SalesHandler loadInBackground() {
    	 try {
    		 
    		// With a null saleId no request is made and sales keeps its previous value
    		// (empty on the first load, as after a failed download).
    		if(saleId!=null){
    			System.out.println("NetworkUtilities.getSaleUrl(ctx, saleId) "+NetworkUtilities.getSaleUrl(ctx, saleId));
    			data = Utilities.downloadUrl(NetworkUtilities.getSaleUrl(ctx, saleId));
	    		
	    		sales = JsonParser.getSales(data );
    		}
    	 }catch (IOException e) {
    		 e.printStackTrace();
		 }catch (JSONException e) {
			 e.printStackTrace();
		 }
        return mSalesHandler;
    }

    public void deliverResult(SalesHandler handler) {
        super.deliverResult(handler);
        if(handler!=null){
        // The handler passed in is the one created in the constructor, so this line runs after
        // every completed load.
        SalesFragment.mListView.setAdapter(new SalesAdapter(ctx,sales));
        }


    }


}
