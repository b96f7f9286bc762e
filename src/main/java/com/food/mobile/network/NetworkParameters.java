/*
 * Builds the POST form fields for the app's server calls, choosing them by the string id on a
 * Request. returnNetworkParams matches that id against fixed codes, fills a new list with the
 * request's own fields, and then appends the user id, token and tracking fields that every call
 * except login shares. For id 505 it first runs getRecipeCardId. That method posts the recipe id
 * with those same shared fields to the recipe card endpoint, then passes the reply text to the
 * String overload to pull out its id. Nothing is stored between calls.
 */
package com.food.mobile.network;

import android.util.Log;

import com.food.mobile.model.Request;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetworkParameters {

	/**
	 * Ids shared with callers for the Gigya and folder requests; each must differ from the literal
	 * ids in returnNetworkParams, or two blocks would fill the list for one request.
	 */
	public static final String ONERROR_GIGYA="1001";
	public static final String ONSUCCESS_GIGYA="909";
	public static final String RESET_PASSWORD_CODE="808";
	public static final String ADD_TO_FOLDERS="1002";

	/**
	 * The request id must be non-null and one of the handled codes, since only a matching block
	 * creates the list that the shared fields are appended to. The checks are separate ifs rather
	 * than else-ifs, but because the ids all differ, at most one block runs.
	 */
	public static  List<NameValuePair> returnNetworkParams(Request request) {
		// Each call has its own list, so requests built at the same time keep their own fields.
		List<NameValuePair> nameValuePairs = null;

		if(request.getId().equals("101")){
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("title", request.getFolderName()));
		}
		//For on sale offering details
		if(request.getId().equals("202")){
			System.out.println("Inside 202");
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sale_item_id",request.getSaleItemId()));
			nameValuePairs.add(new BasicNameValuePair("_smp","1"));
			nameValuePairs.add(new BasicNameValuePair("supports_glo","1"));
			nameValuePairs.add(new BasicNameValuePair("tracking[brand]","fdc"));

		}

		//For custom shopping list
		if(request.getId().equals("303")){
			System.out.println("Inside 303");
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("items",request.getItems()));
			nameValuePairs.add(new BasicNameValuePair("_smp","1"));
			nameValuePairs.add(new BasicNameValuePair("tracking[brand]","fdc"));
			nameValuePairs.add(new BasicNameValuePair("supports_glo","1"));
		}
		if(request.getId().equals("404")){
			nameValuePairs = new ArrayList<NameValuePair>();	
			nameValuePairs.add(new BasicNameValuePair("store_id",request.getStoreId()));			
		}
		if(request.getId().equals("505")){
			nameValuePairs = new ArrayList<NameValuePair>();
			// Building this list waits for a full HTTP request to the recipe card endpoint; if
			// that request or the parsing of its reply fails, the value passed here is null.
			nameValuePairs.add(new BasicNameValuePair("recipe_card_id",getRecipeCardId(request)));
			nameValuePairs.add(new BasicNameValuePair("recipe_box_folder_id",request.getFolderID()));
		}

		if(request.getId().equals("606")){

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("title", request.getTitle()));
			nameValuePairs.add(new BasicNameValuePair("card_id", request.getCardId()));
		}
		// Login parameters are sent without the common user and tracking parameters
		if(request.getId().equals("707")){

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("email", request.getGigyaRequestModel().getUserName()));
			nameValuePairs.add(new BasicNameValuePair("password", request.getGigyaRequestModel().getPassword()));
			return nameValuePairs;
		}
		if (request.getId().equals(RESET_PASSWORD_CODE)) {

			nameValuePairs = new ArrayList<NameValuePair>();
			System.out.println("This is working dude in reset password...........................");
			nameValuePairs.add(new BasicNameValuePair("email", request.getGigyaRequestModel().getUserName()));
		}
		//GigyaModel values
		if(request.getId().equals(ONSUCCESS_GIGYA)){

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user", request.getGigyaRequestModel().getUser()));
			// Both Gigya callback ids fix gigya_env to production; the success case sends the user
			// value and the error case sends userInfo instead.
			nameValuePairs.add(new BasicNameValuePair("gigya_env", "production"));
		}
		if(request.getId().equals(ONERROR_GIGYA)){

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("userInfo", request.getGigyaRequestModel().getUserInfo()));
			nameValuePairs.add(new BasicNameValuePair("gigya_env", "production"));
		}
		if(request.getId().equals(ADD_TO_FOLDERS)){
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("recipe_id",request.getRecipeID()));
		}
		// Shared tail for every id but 707: the stored user id, token and UUID read through the
		// request's Context, then the fixed app version, OS name, API level, brand and the _sl and
		// _ssp flags.
		nameValuePairs.add(new BasicNameValuePair("user_id",PrefUtils.getUserId(request.getContext())));
		nameValuePairs.add(new BasicNameValuePair("token",PrefUtils.getUserToken(request.getContext())));
		nameValuePairs.add(new BasicNameValuePair("tracking[fid]",PrefUtils.getUUID(request.getContext())));
		nameValuePairs.add(new BasicNameValuePair("tracking[version]","4.2.0"));
		nameValuePairs.add(new BasicNameValuePair("tracking[osname]","android"));
		nameValuePairs.add(new BasicNameValuePair("tracking[platform_version]",String.valueOf(Utilities.getAPIVerison())));
		nameValuePairs.add(new BasicNameValuePair("tracking[brand]","fdc"));
		nameValuePairs.add(new BasicNameValuePair("_sl","1"));
		nameValuePairs.add(new BasicNameValuePair("_ssp","1"));
		return nameValuePairs;
	}
	/**
	 * Blocks until the server replies. Send failures are only logged and leave the stream null. A
	 * new DefaultHttpClient is made for each call, and the form repeats the shared fields from
	 * returnNetworkParams.
	 */
	public static String getRecipeCardId(Request request){
		String result = "";
		InputStream is = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://api.example/mobile/recipe_cards.json");
		List<NameValuePair> nameValuePairs;
		try {
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("recipe_id",request.getRecipeID()));
			nameValuePairs.add(new BasicNameValuePair("user_id",PrefUtils.getUserId(request.getContext())));
			nameValuePairs.add(new BasicNameValuePair("token",PrefUtils.getUserToken(request.getContext())));
			nameValuePairs.add(new BasicNameValuePair("tracking[fid]",PrefUtils.getUUID(request.getContext())));
			nameValuePairs.add(new BasicNameValuePair("tracking[version]","4.2.0"));
			nameValuePairs.add(new BasicNameValuePair("tracking[osname]","android"));
			nameValuePairs.add(new BasicNameValuePair("tracking[platform_version]",String.valueOf(Utilities.getAPIVerison())));
			nameValuePairs.add(new BasicNameValuePair("tracking[brand]","fdc"));
			nameValuePairs.add(new BasicNameValuePair("_sl","1"));
			nameValuePairs.add(new BasicNameValuePair("_ssp","1"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolException",e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e("IllegalStateException",e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IOException",e.toString());
			e.printStackTrace();
		}
		// With a null stream the reader constructor throws, the empty catch swallows it and result
		// stays empty, so the overload below gets empty text and returns null.
		try{
		    // Decodes the body as ISO-8859-1 and rejoins it with a newline after each line;
		    // JSONObject ignores that trailing whitespace when parsing.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = reader.readLine()) != null) 
		    {
		        sb.append(line + "\n");
		    }
		    is.close();
		    result = sb.toString();
		    System.out.println("Result :"+result);
		}catch(Exception e){
		}
		return getRecipeCardId(result);
	}
	 /**
	  * Returns the top-level id of a JSON object as a string, e.g. "42" for {"id":"42"}. Empty
	  * text, invalid JSON or a missing id throws inside the try, which prints the trace and leaves
	  * the result null.
	  */
	 public static  String getRecipeCardId(String response){

		 String recipeCardId = null;

		 try{
			 JSONObject mainobj=new JSONObject(response);

			 if(mainobj!=null){
				 recipeCardId = mainobj.getString("id");
				 System.out.println(recipeCardId);
			 }
		 }catch(Exception e){
				e.printStackTrace();
			}

	   return recipeCardId;

	 }

}
