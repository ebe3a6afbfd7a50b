/*
 * Holds only the position-based click callback that RelatedProductsAdapter forwards taps to.
 */
package com.apps.scit.e_store.Adapters;

public class CategoriesAdapter {

    public interface OnItemClickListenter {
        void onItemClick(int position);
    }
}
