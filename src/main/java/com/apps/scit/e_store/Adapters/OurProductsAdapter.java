/*
 * RecyclerView adapter for product cards that binds name, rounded price and image and sends taps
 * through an overridable onItemClick. It also holds two static helpers that the other adapters
 * use: loadImage, for Glide with a placeholder and an error image, and openDetails, for starting
 * ProductDetails. Subclasses in this package can pass their own row layout.
 */
package com.apps.scit.e_store.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.Activities.ProductDetails;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Product cards (image, name, price); a tap opens the product's details.
 */
public class OurProductsAdapter extends RecyclerView.Adapter<OurProductsAdapter.ViewHolder> {

    Context context;
    List<Product> listOfProducts;
    /**
     * The row layout to inflate; any layout given must contain the three product_item ids that
     * ViewHolder looks up.
     */
    private final int layout;

    public OurProductsAdapter(Context context, List<Product> listOfProducts) {
        this(context, listOfProducts, R.layout.item_product);
    }

    /**
     * Package-private, so only adapters in this package, such as RelatedProductsAdapter, choose a
     * different row layout.
     */
    OurProductsAdapter(Context context, List<Product> listOfProducts, int layout) {
        this.context = context;
        this.listOfProducts = listOfProducts;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = listOfProducts.get(position);
        holder.name.setText(product.getName());
        // The float price is rounded to a whole number: 89.5 shows as "90 ل.س".
        holder.price.setText(Math.round(product.getPrice()) + " ل.س");
        loadImage(context, product.getImage(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go through onItemClick at the row's current position, so a subclass can
                // change the action without rebinding.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listOfProducts.size();
    }

    /**
     * By default a tap opens details with the productType "product"; RelatedProductsAdapter
     * overrides this to call its listener first.
     */
    void onItemClick(int position) {
        openDetails(context, listOfProducts.get(position), "product");
    }

    /**
     * The id is sent as a String extra, the same type GetProductAPI takes for its path.
     */
    static void openDetails(Context context, Product product, String productType) {
        Intent details = new Intent(context, ProductDetails.class);
        details.putExtra("product_id", String.valueOf(product.getId()));
        details.putExtra("productType", productType);
        context.startActivity(details);
    }

    /**
     * Glide shows offlinecropped while the image loads and offline if loading fails, then puts the
     * result in the ImageView.
     */
    static void loadImage(Context context, String url, ImageView image) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.offlinecropped).error(R.drawable.offline))
                .into(image);
    }

    /**
     * Finds the image, name and price views once per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_item_image);
            name = itemView.findViewById(R.id.product_item_name);
            price = itemView.findViewById(R.id.product_item_price);
        }
    }
}
