/*
 * Collects the profile fields that a previous server response listed as missing (email, gender,
 * birth year) and posts them with a registration token. onCreate parses the "response" argument
 * into a list holding the token first and then the missing field names, and onCreateView shows
 * only the inputs named there. The gender radio group and the year picker write into requestModel
 * or the birth field as the user acts. The button copies the inputs into requestModel and starts
 * SignUpWithMoreInfoTask, which runs login off the main thread and hands the reply body to
 * callback. On a "success" status, callback stores the login time and the reply, then finishes the
 * activity.
 */
package com.food.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.food.mobile.R;
import com.food.mobile.interfaces.OnServerCallback;
import com.food.mobile.model.GigyaRequestModel;
import com.food.mobile.utils.PrefUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.YearPickerDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedMoreInfoFragment extends Fragment {

	/**
	 * Both the click path and the focus path show the year picker under this tag.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	private MaterialEditText needMoreInfoEmail;
	private MaterialEditText needMoreInfoBirth;
	GigyaRequestModel requestModel;
	private RadioGroup radioSexGroup;
	private Button signUpMoreInfo;
	ArrayList<String> needMoreInfo;
	ArrayList<String> needMoreList;
	/**
	 * Static so that the static hideSoftKeyboard can reach it. It is set in onCreate and is also
	 * the context callback uses for preferences and toasts.
	 */
	private static Activity mContext;
	/**
	 * Taken once in onCreate, so the picker opens at the date the fragment was created.
	 */
	private Calendar calendar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestModel = new GigyaRequestModel();
		calendar = Calendar.getInstance();
		mContext = getActivity();
		// getMoreInfo fills needMoreList and returns that same list, so needMoreInfo and
		// needMoreList are one object: index 0 holds the token and the field names follow.
		needMoreInfo = getMoreInfo(getArguments().getString("response"));
		System.out.println("size of needmoreifno " + needMoreInfo.size());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getArguments().getString("response");
		View view = inflater.inflate(R.layout.need_more_info_layout, null);
		needMoreInfoEmail = (MaterialEditText) view
				.findViewById(R.id.needMoreInfoEmail);
		needMoreInfoBirth = (MaterialEditText) view
				.findViewById(R.id.needMoreInfoDate);
		radioSexGroup = (RadioGroup) view.findViewById(R.id.radioGroupGender);

		signUpMoreInfo = (Button) view.findViewById(R.id.signupMoreInfo);
		signUpMoreInfo.setOnClickListener(onClickListener);
		radioSexGroup.setOnCheckedChangeListener(onCheckedListener);

		// Opens the same picker as myEditTextFocus. Either path writes only the chosen year into
		// the field.
		needMoreInfoBirth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();
				datePickerDialog = YearPickerDialog.newInstance(
						new YearPickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(
									YearPickerDialog datePickerDialog,
									int year, int month, int day) {
								// Month and day are dropped, so the field, and later dob, hold
								// only the year, for example "1990".
								needMoreInfoBirth.setText(String.valueOf(year));

							}

							@Override
							public void onClear() {

							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				// Only the years 1975 through 2015 can be picked.
				datePickerDialog.setYearRange(1975, 2015);
				datePickerDialog.show(ft, DATEPICKER_TAG);
			}
		});

		needMoreInfoBirth.setOnFocusChangeListener(myEditTextFocus);

		// A field named in the list is made visible, and any other keeps the visibility its layout
		// gives it. Because index 0 is the token, the contains checks also scan it.
		if (needMoreInfo.size() >= 1) {
			if (needMoreInfo.contains("email")) {
				needMoreInfoEmail.setVisibility(View.VISIBLE);
			}
			if (needMoreInfo.contains("gender"))
				radioSexGroup.setVisibility(View.VISIBLE);
			if (needMoreInfo.contains("birthYear"))
				needMoreInfoBirth.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * The keyboard is hidden first so that it does not stay over the picker while the field has
	 * focus.
	 */
	private View.OnFocusChangeListener myEditTextFocus = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				hideSoftKeyboard();
				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();
				datePickerDialog = YearPickerDialog.newInstance(
						new YearPickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(
									YearPickerDialog datePickerDialog,
									int year, int month, int day) {
								needMoreInfoBirth.setText(String.valueOf(year));

							}

							@Override
							public void onClear() {

							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.setYearRange(1975, 2015);
				datePickerDialog.show(ft, DATEPICKER_TAG);

			} else
				System.out.println("Date not focused ");
		}
	};

	/**
	 * Shared by both picker paths, and each opening replaces it.
	 */
	YearPickerDialog datePickerDialog;

	/**
	 * Gender is not read here, because onCheckedListener has already stored it in requestModel.
	 * Empty text is passed on as is, and login leaves empty values out of the profile.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			System.out.println(needMoreInfoEmail.getText().toString()
					+ " + needmoreinfo");
			System.out.println(needMoreInfoBirth.getText().toString()
					+ " + needmoreinfo");
			System.out.println(requestModel.getGender() + " + need more info ");
			requestModel.setUserName(needMoreInfoEmail.getText().toString());
			requestModel.setDob(needMoreInfoBirth.getText().toString());
			// This step needs needMoreList to hold the token at index 0, which requires
			// getMoreInfo to have parsed reg_token.
			requestModel.setRegToken(needMoreList.get(0));

			System.out.println(needMoreInfoBirth.getText().toString()
					+ " + needmoreinfo");
			System.out.println(requestModel.getGender() + " + need more info ");

			// The task keeps the same requestModel object and reads it when it runs in the
			// background.
			new SignUpWithMoreInfoTask(requestModel, callback).execute();

		}
	};

	/**
	 * Depends on mContext having been set by onCreate, and uses the view that currently has focus
	 * in that activity to find the window token.
	 */
	public static void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus()
				.getWindowToken(), 0);
	}

	// Send email function
	protected void sendEmail(String response) {

		Log.i("Send email", "");

		String[] TO = { "" };
		String[] CC = { "" };
		// Builds an ACTION_SEND text/plain intent with empty recipient lists and the response as
		// its body. The chooser lets the user pick an app, and when none can handle it an
		// ActivityNotFoundException leads to the toast.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Log output in NeedMoreInfo Fragment");
		emailIntent.putExtra(Intent.EXTRA_TEXT, response);

		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			Log.i("Finished sending email...", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(),
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Example: {"reg_token":"t1","missing_fields":["email","gender"]} gives
	 * ["t1","email","gender"]. missing_fields is read before the token is added, so if either key
	 * is absent the exception is swallowed and the list comes back empty.
	 */
	public ArrayList<String> getMoreInfo(String response) {
		// Each call starts a new list and replaces the field.
		needMoreList = new ArrayList<String>();
		JSONObject jsonobject = null;
		JSONArray missingFieldsArray = null;
		try {
			jsonobject = new JSONObject(response);

			if (jsonobject != null) {
				missingFieldsArray = jsonobject.getJSONArray("missing_fields");

				needMoreList.add(jsonobject.getString("reg_token"));
				System.out.println("MissingFieldsArray length "
						+ missingFieldsArray.length());
				if (missingFieldsArray != null) {

					for (int i = 0; i < missingFieldsArray.length(); i++) {
						needMoreList
								.add(missingFieldsArray.getString(i));
					}

				}

			}
		} catch (Exception e) {

		}
		return needMoreList;

	}

	/**
	 * A static nested class, so it keeps no reference to the fragment and gets its callback passed
	 * in. The String params are ignored. onPostExecute runs on the main thread and passes the
	 * body, or "" on failure, to mCallback.
	 */
	public static class SignUpWithMoreInfoTask extends
			AsyncTask<String, Void, String> {

		GigyaRequestModel gigyaRequestModel;
		private OnServerCallback mCallback;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		public SignUpWithMoreInfoTask(GigyaRequestModel gigyaRequestModel,
				OnServerCallback mCallback) {

			this.gigyaRequestModel = gigyaRequestModel;
			this.mCallback = mCallback;
		}

		@Override
		protected String doInBackground(String... params) {

			return login(gigyaRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mCallback.onServerResponse(result);

		}
	}

	public static String login(GigyaRequestModel request) {
		System.out.println("Request model size " + request.getUserName());
		JSONObject profile = new JSONObject();
		System.out.println("birthyear............... " + request.getDob());
		System.out.println("gender.................." + request.getGender());
		System.out.println("reg-token present...................+"
				+ (request.getRegToken() != null));

		try {

			if (request.getUserName() != null
					&& !request.getUserName().equalsIgnoreCase(""))
				profile.put("email", request.getUserName());

			if (request.getDob() != null
					&& !request.getDob().equalsIgnoreCase(""))
				profile.put("birthYear", request.getDob());

			if (request.getGender() != null)
				profile.put("gender", request.getGender());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray jsonArray = new JSONArray();
		jsonArray.put(profile);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"https://www.recipes-service.example/mobile/gigya_session");
		HttpResponse response = null;
		InputStream inputStream = null;
		// Stays "" when the request fails: inputStream is then still null, so building the reader
		// throws, that exception is caught, and "" is returned.
		String result = "";
		BufferedReader bReader = null;
		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			System.out.println("Profile Json " + profile.toString());
			nameValuePairs.add(new BasicNameValuePair("reg_token", request
					.getRegToken()));
			nameValuePairs.add(new BasicNameValuePair("profile", profile
					.toString()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httppost);
			inputStream = response.getEntity().getContent();

		}

		catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolException", e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e("IllegalStateException", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IOException", e.toString());
			e.printStackTrace();

		}
		try {
			// Decodes the body as ISO-8859-1 and joins it line by line, with a "\n" after each
			// line.
			bReader = new BufferedReader(new InputStreamReader(inputStream,
					"iso-8859-1"), 8);
			StringBuilder sBuilder = new StringBuilder();

			String line = null;
			while ((line = bReader.readLine()) != null) {
				sBuilder.append(line + "\n");
			}

			inputStream.close();
			result = sBuilder.toString();
			System.out
					.println("Response in NeedMoreInfoFragment......................................  :"
							+ result);
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * Parses the reply's "status". If it matches "success" in any letter case, it stores the
	 * current time in milliseconds and the raw reply via PrefUtils, shows the status, and finishes
	 * the hosting activity. A status containing "Underage user" only shows a toast. Any other
	 * status, or a reply that is not JSON such as "", changes nothing on screen.
	 */
	OnServerCallback callback = new OnServerCallback() {

		@Override
		public void onServerResponse(String response) {

			JSONObject jsonobject = null;

			try {
				jsonobject = new JSONObject(response);
				String status = jsonobject.getString("status");
				System.out.println("status.. "
						+ jsonobject.getString("status"));

				if (status.equals("success") || status == "success"
						|| status.equalsIgnoreCase("success")) {
					PrefUtils
							.setLoginTime(mContext, new Date()
									.getTime());
					PrefUtils.setUserInfo(mContext, response);
					Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				} else if (status.contains("Underage user"))
					Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Maps the two radio ids to "m" and "f". Until one is checked, login sends a gender only if
	 * requestModel already holds a non-null one.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.genderMale:
				requestModel.setGender("m");
				break;

			case R.id.genderFemale:
				requestModel.setGender("f");
				break;

			default:
				break;
			}

		}
	};
}
