/*
 * PagerAdapter that builds one page view per special offer as the pager asks for it, adds it to
 * the container and hands the same view back as the page's key. destroyItem later removes it by
 * that key.
 */
package com.apps.scit.e_store.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.apps.scit.e_store.Model.Offer;
import com.apps.scit.e_store.R;

import java.util.List;

/**
 * Pages of special offers: the offer's image, information, price and offer price.
 */
public class OffersAdapter extends PagerAdapter {

    Context context;
    List<Offer> listOfOffers;

    public OffersAdapter(Context context, List<Offer> listOfOffers) {
        this.context = context;
        this.listOfOffers = listOfOffers;
    }

    @Override
    public int getCount() {
        return listOfOffers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Offer offer = listOfOffers.get(position);
        // It is inflated unattached and then added by hand at the end of the method, because the
        // pager expects instantiateItem to place the page in the container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_offer_page, container, false);
        ((TextView) view.findViewById(R.id.offer_page_information)).setText(offer.getInformation());
        TextView price = view.findViewById(R.id.offer_page_price);
        // The full price is rounded to a whole number and struck through; a price of 2500.4 shows
        // as "2500 ل.س" crossed out.
        price.setText(Math.round(offer.getPrice()) + " ل.س");
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) view.findViewById(R.id.offer_page_offer_price)).setText(Math.round(offer.getOffer_price()) + " ل.س");
        // Loads the offer's image_url through the shared Glide helper, with its placeholder and
        // error images.
        OurProductsAdapter.loadImage(context, offer.getImage_url(), view.findViewById(R.id.offer_page_image));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so the cast and removal always
        // match.
        container.removeView((View) object);
    }
}
