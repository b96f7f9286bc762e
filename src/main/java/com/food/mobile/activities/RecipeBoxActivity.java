package com.food.mobile.activities;

import android.os.Bundle;

import com.food.mobile.R;
import com.food.mobile.adapter.RecipeboxAdapter;
import com.food.mobile.fragments.RecipeBoxFragment;

/**
 * The Recipe Box screen of the drawer: hosts RecipeBoxFragment, which shows all saved recipes.
 */
public class RecipeBoxActivity extends BaseActivity {
    // Set by RecipeBoxFragment each time it loads the cards.
    public static RecipeboxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        // After recreation the FragmentManager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new RecipeBoxFragment())
                    .commit();
        }

        // Suppress the default transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_RECIPE_BOX;
    }
}
