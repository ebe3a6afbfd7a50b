/*
 * RecyclerView adapter for single-product offer cards. Each bind fills name, rounded old and offer
 * prices, and image, and sets a click handler. The image loading and the opening of ProductDetails
 * are shared static helpers of OurProductsAdapter, so all cards behave alike.
 */
package com.apps.scit.e_store.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.R;

import java.util.List;

/**
 * Single-product offer cards with the old price struck through and the offer price; a tap opens
 * the offer's details.
 */
public class MainSingleProductAdapter extends RecyclerView.Adapter<MainSingleProductAdapter.ViewHolder> {

    Context context;
    /**
     * Kept as passed in; the click handler re-reads it, so it must still hold the tapped item.
     */
    List<Product> listOfOffers;

    public MainSingleProductAdapter(Context context, List<Product> listOfOffers) {
        this.context = context;
        this.listOfOffers = listOfOffers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_offer_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product offer = listOfOffers.get(position);
        holder.name.setText(offer.getName());
        // Math.round turns the float into a whole number before the currency suffix: 1499.6 shows
        // as "1500 ل.س".
        holder.oldPrice.setText(Math.round(offer.getPrice()) + " ل.س");
        // The strike flag is OR-ed into the current flags so the other paint flags survive;
        // because every bind sets it, recycled rows keep the strike.
        holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.offerPrice.setText(Math.round(offer.getOffer_price()) + " ل.س");
        // Uses the shared Glide helper, so a placeholder shows while loading and a fallback image
        // shows on failure.
        OurProductsAdapter.loadImage(context, offer.getImage(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so the product matches
                // the row's current place; "offer" is passed as the productType extra.
                OurProductsAdapter.openDetails(context, listOfOffers.get(holder.getAdapterPosition()), "offer");
            }
        });
    }

    @Override
    public int getItemCount() {
        return listOfOffers.size();
    }

    /**
     * Caches the four card views once per row so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, oldPrice, offerPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.offer_item_image);
            name = itemView.findViewById(R.id.offer_item_name);
            oldPrice = itemView.findViewById(R.id.offer_item_old_price);
            offerPrice = itemView.findViewById(R.id.offer_item_price);
        }
    }
}
