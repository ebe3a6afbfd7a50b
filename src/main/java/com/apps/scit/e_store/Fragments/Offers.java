/*
 * Shows the stored offers: special offers in a ViewPager and single-product offers in a two-column
 * grid, both read from the local Database. Any group with no rows is hidden, and a toast appears
 * when both groups are empty. definingIDs must run before getDataFromSQLite, since it creates the
 * database and finds the views that method hides. The lists are filled before the adapters are
 * built around them.
 */
package com.apps.scit.e_store.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.apps.scit.e_store.Adapters.OfferProductsAdapter;
import com.apps.scit.e_store.Adapters.OffersAdapter;
import com.apps.scit.e_store.Database;
import com.apps.scit.e_store.Model.Offer;
import com.apps.scit.e_store.Model.Product;
import com.apps.scit.e_store.R;

import java.util.ArrayList;
import java.util.List;

public class Offers extends Fragment {

    TextView specialOffersText , normalOffersText;

    ViewPager offersViewPager;
    RecyclerView singleProductOffersRecycler;
    LinearLayout NormalOffersLinearLayout;

    NestedScrollView scrollView;

    OffersAdapter offersAdapter;
    OfferProductsAdapter singleProductOffersAdapter;

    List<Offer> listOfOffers;
    List<Product> listOfSingleProductOffers;

    Database database;

    public Offers() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.offers_fragment, container, false);

        definingIDs(view);

        // The scroll view is made focusable and takes focus ahead of its children, so no child,
        // such as the grid, gets the initial focus.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        getDataFromSQLite();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext() , 2);
        singleProductOffersRecycler.setLayoutManager(gridLayoutManager);

        offersAdapter = new OffersAdapter(getContext() , listOfOffers);
        singleProductOffersAdapter = new OfferProductsAdapter(getContext() , listOfSingleProductOffers);

        offersViewPager.setAdapter(offersAdapter);

        // Type 0 is the only value runAnimation acts on; it attaches the adapter and plays the
        // fall-down layout animation.
        runAnimation(singleProductOffersRecycler, 0 , singleProductOffersAdapter);

        return view;
    }

    public void definingIDs(View v){

        scrollView = v.findViewById(R.id.offer_scrollview1);

        specialOffersText = v.findViewById(R.id.multiple_products_offers_text);
        normalOffersText = v.findViewById(R.id.single_product_offers_text);

        NormalOffersLinearLayout =  v.findViewById(R.id.normal_offers_linearlayout);

        database = new Database(getContext());

        offersViewPager = v.findViewById(R.id.multiple_products_offers_viewpager);
        singleProductOffersRecycler = v.findViewById(R.id.single_product_offers_recycler);
    }

    /**
     * Creates the two lists fresh on each call and copies the rows into them. Each group's views
     * are hidden when its table is empty, and nothing here shows them again.
     */
    public void getDataFromSQLite(){
        listOfOffers = new ArrayList<>();
        listOfSingleProductOffers = new ArrayList<>();

        // Only this case shows the toast. The hiding it does is repeated by the two checks below,
        // which hide each empty group on its own.
        if (database.getSpecialOffers().size() == 0 && database.getNormalOffers().size() == 0){
            Toast.makeText(getContext() , "لا يوجد عروض" , Toast.LENGTH_SHORT).show();

            specialOffersText.setVisibility(View.GONE);
            offersViewPager.setVisibility(View.GONE);

            NormalOffersLinearLayout.setVisibility(View.GONE);
            normalOffersText.setVisibility(View.GONE);
        }

        if (database.getSpecialOffers().size() > 0){
            for(Offer specialOffer: database.getSpecialOffers()){
                listOfOffers.add(specialOffer);
            }
        }else{
            specialOffersText.setVisibility(View.GONE);
            offersViewPager.setVisibility(View.GONE);
        }

        if (database.getNormalOffers().size() > 0){

            for (Product normalOffer : database.getNormalOffers()){
                listOfSingleProductOffers.add(normalOffer);
            }
        }else{
            NormalOffersLinearLayout.setVisibility(View.GONE);
            normalOffersText.setVisibility(View.GONE);
        }
    }

    /**
     * Like Home's helpers: with type 0 it sets the adapter and animation, refreshes the data and
     * schedules the animation. Any other type leaves the RecyclerView without an adapter.
     */
    public void runAnimation(RecyclerView recycler , int type , OfferProductsAdapter offerProductsAdapter){
        Context context = recycler.getContext();
        LayoutAnimationController layoutAnimationController = null;

        if (type == 0){
            layoutAnimationController = AnimationUtils.loadLayoutAnimation(context , R.anim.layout_fall_down);
            recycler.setAdapter(offerProductsAdapter);
            recycler.setLayoutAnimation(layoutAnimationController);
            recycler.getAdapter().notifyDataSetChanged();
            recycler.scheduleLayoutAnimation();
        }
    }
}
