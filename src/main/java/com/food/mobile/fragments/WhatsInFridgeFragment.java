/*
 * Collects up to three ingredients and starts a recipe search from them. Typing in the first field
 * reveals the second field, and typing in the second reveals the third. On a click with no
 * network, a dialog is shown instead. Otherwise the click builds a dash-joined query (or takes the
 * host activity's stored search), logs it, and swaps a new SearchFragment tagged "searchTag" into
 * the search container. onCreate must run before any click, because the click handler logs through
 * the static eventTrackerDB.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.SearchRecipesActivity;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.utils.Utilities;

/**
 * A simple {@link Fragment} subclass.
 */
public class WhatsInFridgeFragment extends Fragment {
    private EditText item1EditText;
    private EditText item2EditText;
    private EditText item3EditText;
    private Button button;
    FragmentManager myFragmentManager;
    /**
     * Query passed to SearchFragment and analytics, joined with dashes; overwritten on every
     * successful click.
     */
    String recipeItems;
    /**
     * Same fields joined with spaces, used only for the event log.
     */
    String searchItems;
    /**
     * Static, so it is shared by every instance and reassigned by each one's onCreate.
     */
    public static EventTrackerDB eventTrackerDB;
    public WhatsInFridgeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventTrackerDB = EventTrackerDB.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.whats_in_fridge_layout, container, false);
        item1EditText = (EditText) view.findViewById(R.id.item1);
        item2EditText = (EditText) view.findViewById(R.id.item2);
        item3EditText = (EditText) view.findViewById(R.id.item3);

        item1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the second field once the first has text. Nothing here hides it again when
                // the text is cleared.
                if(item1EditText.getText().length() > 0)
                {
                    item2EditText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        item2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the first field's length, not the second's: any edit to the second field
                // shows the third field, as long as the first is non-empty.
                if(item1EditText.getText().length() > 0)
                {
                    item3EditText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        button = (Button) view.findViewById(R.id.search_in_fridge);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts as offline only when neither wifi nor mobile is present; the click then
                // only shows the dialog.
                if (!Utilities.isWifiPresent(getActivity()) && !Utilities.isMobileConnectionPresent(getActivity())) {
                    showBasicNoTitle();
                } else {
                    if(!item1EditText.getText().toString().equals(""))
                    {
                        // Empty later fields still add their separators. For example, "egg", ""
                        // and "ham" give recipeItems "egg--ham" and searchItems "egg  ham".
                        recipeItems=item1EditText.getText().toString() + "-" + item2EditText.getText().toString() + "-"+  item3EditText.getText().toString();
                        searchItems=item1EditText.getText().toString() + " " + item2EditText.getText().toString() + " "+  item3EditText.getText().toString();
                    }
                    else
                    {
                        // The cast requires the host activity to be SearchRecipesActivity. If its
                        // stored search is empty, the click ends here with no logging or
                        // navigation. Otherwise both strings are the stored search.
                        if(((SearchRecipesActivity) getActivity()).getSearchRecipe().isEmpty())
                        {
                            return;
                        }
                        else
                        {
                            recipeItems=((SearchRecipesActivity) getActivity()).getSearchRecipe();
                            searchItems=recipeItems;
                        }
                    }
                    //  Logging Events
                    eventTrackerDB.log("submitted:recipe:search",
                            EventsData.getWhatsInTheFridgeSearchJsonObject(searchItems));
                    TimerTrackEvents.trackEvents(getActivity());

                    // Built from the raw field text rather than recipeItems, so on the
                    // stored-search path the field parts are the fields' current text, while the
                    // Omniture model still gets recipeItems.
                    Analytics.trackState("Searched for"+item1EditText.getText().toString()+" and"+item2EditText.getText().toString()+" and"+item3EditText.getText().toString()+"via What's In Your Fridge",
                            OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("Search","InFridge","InFridge",recipeItems).build()));
                    myFragmentManager = getActivity().getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    // Any earlier search fragment is removed in its own commit before the replace
                    // below adds the new one under the same tag.
                    Fragment searchFragment = myFragmentManager.findFragmentByTag("searchTag");
                    if (searchFragment != null) {
                        myFragmentManager.beginTransaction().remove(searchFragment).commit();
                    }
                    SearchFragment newSearchFragment = new SearchFragment();
                    //Adding values in a bundle
                    bundle.putString("searchItem", recipeItems);
                    newSearchFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
                    //Adding search fragment in a container
                    fragmentTransaction.replace(R.id.search_fragment_container, newSearchFragment, "searchTag");
                    fragmentTransaction.commit();
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when no view has focus. Any exception here is
                    // swallowed, so the search still goes ahead and the keyboard just stays open.
                    try
                    {
                        if (getActivity() != null)
                        {
                            getActivity().getCurrentFocus().clearFocus();
                            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }catch (Exception e)
                    {

                    }
                }
            }
        });
        return view;
    }

    private void showBasicNoTitle() {
        // Untitled no-connection prompt with a close button; both callbacks are empty, so the
        // dialog only informs.
        new MaterialDialog.Builder(getActivity())
                .content(R.string.nointernetprompt)
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })

                .show();
    }
}
