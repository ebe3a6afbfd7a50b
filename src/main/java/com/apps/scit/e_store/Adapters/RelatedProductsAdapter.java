package com.apps.scit.e_store.Adapters;

import android.content.Context;

import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.R;

import java.util.List;

/**
 * Horizontal product cards; a tap goes to the listener where one is set, else opens the details.
 */
public class RelatedProductsAdapter extends OurProductsAdapter {

    private CategoriesAdapter.OnItemClickListenter listener;

    public RelatedProductsAdapter(Context context, List<Product> listOfProducts) {
        super(context, listOfProducts, R.layout.item_related_product);
    }

    public void setOnItemClickListener(CategoriesAdapter.OnItemClickListenter listener) {
        this.listener = listener;
    }

    @Override
    void onItemClick(int position) {
        // With no listener set, a tap opens the details as in the parent class; a listener takes
        // the tap instead.
        if (listener != null)
            listener.onItemClick(position);
        else
            super.onItemClick(position);
    }
}
