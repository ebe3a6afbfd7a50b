package com.apps.scit.e_store.Adapters;

import android.content.Context;

import com.apps.scit.e_store.Model.Product;

import java.util.List;

/**
 * The Offers grid's single-product offer cards, the same cards as Home's.
 */
public class OfferProductsAdapter extends MainSingleProductAdapter {

    /**
     * Adds nothing; the cards and the tap come from MainSingleProductAdapter.
     */
    public OfferProductsAdapter(Context context, List<Product> listOfOffers) {
        super(context, listOfOffers);
    }
}
