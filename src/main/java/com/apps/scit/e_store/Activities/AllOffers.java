/*
 * Activity that puts the Offers fragment into its container under a toolbar whose up arrow closes
 * the screen.
 */
package com.apps.scit.e_store.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.apps.scit.e_store.Fragments.Offers;
import com.apps.scit.e_store.R;

/**
 * All the offers, as the Offers tab shows them, under a toolbar.
 */
public class AllOffers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_offers);

        Toolbar toolbar = findViewById(R.id.all_offers_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is blanked so only the custom title TextView inside the
        // toolbar shows text.
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.basicToolbarTitle)).setText("العروض");

        // On recreation the fragment manager restores the Offers fragment itself; a new one here
        // would replace it and lose its state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.all_offers_container, new Offers()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so any other menu item is also reported as
        // handled.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
