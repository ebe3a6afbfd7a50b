/*
 * Activity that swaps one of three tab fragments into main_container when the bottom navigation
 * changes. Home is shown by default.
 */
package com.apps.scit.e_store;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.apps.scit.e_store.Fragments.Home;
import com.apps.scit.e_store.Fragments.Offers;
import com.apps.scit.e_store.Fragments.Products;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: the Home, Offers and Products tabs over a bottom navigation bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.main_bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each selection builds a new fragment, so a tab's earlier state is not kept when
                // the user comes back to it.
                if (item.getItemId() == R.id.navigation_offers)
                    showFragment(new Offers());
                else if (item.getItemId() == R.id.navigation_products)
                    showFragment(new Products());
                else
                    showFragment(new Home());
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
        // After recreation the fragment manager restores the shown tab; only a fresh start adds
        // Home here.
        if (savedInstanceState == null)
            showFragment(new Home());
    }

    /**
     * replace drops the current fragment and adds no back-stack entry, so Back leaves the activity
     * instead of returning to the previous tab.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
