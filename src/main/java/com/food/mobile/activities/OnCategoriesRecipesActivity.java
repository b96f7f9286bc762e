/*
 * Lists recipes for one dish in an OnCategoriesRecipesFragment. The dish name comes in through the
 * "ondishname" extra, becomes the white action bar title and is passed on to the fragment. Without
 * a connection a dialog replaces the list and closes the activity. Both up and back navigation
 * play the same reverse transition.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.fragments.OnCategoriesRecipesFragment;
import com.food.mobile.utils.Utilities;

public class OnCategoriesRecipesActivity extends ActionBarActivity{

    private static final String TAG = RecipesListActivity.class.getSimpleName();

    FragmentManager myFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oncategories_recipes_list_main);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle saveBundle=new Bundle();

        // An intent with no extras makes getExtras return null and this line throw, so callers
        // must supply "ondishname".
        Bundle bundle = this.getIntent().getExtras();
        String strtext = bundle.getString("ondishname");

        // The font tag in the HTML renders the title in white.
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + strtext + "</font>"));
        if (!Utilities.isWifiPresent(this) && !Utilities.isMobileConnectionPresent(this)) {
            showBasicNoTitle();
        } else {
            OnCategoriesRecipesFragment recipesListFragment = new OnCategoriesRecipesFragment();
            // The fragment reads the name from its arguments under the same key.
            saveBundle.putString("ondishname",strtext);
            recipesListFragment.setArguments(saveBundle);
            myFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = myFragmentManager.beginTransaction();
            // The fragment is added under the tag "RecipesListTag".
            fragmentTransaction.replace(R.id.oncategoriesMainContainer, recipesListFragment, "RecipesListTag");
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Up behaves like back: the activity finishes and plays the back transition.
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the positive button is set, and it closes the activity.
     */
    private void showBasicNoTitle() {
        new MaterialDialog.Builder(this)
                .content(R.string.nointernetprompt)
                .positiveText(R.string.close)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back transition is set after super.onBackPressed so it replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
