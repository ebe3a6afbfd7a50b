/*
 * RecyclerView adapter that inflates item_comment for each entry of a rate list and fills the
 * row's RatingBar and text from the ProductRate at that position. The list is kept as passed in,
 * so a caller that adds to it must notify the adapter before the new rows show.
 */
package com.apps.scit.e_store.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.Model.ProductRate;
import com.apps.scit.e_store.R;

import java.util.List;

/**
 * Rows of rates: the rate as stars and the comment.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    Context context;
    /**
     * Stored as given, not copied; getItemCount and binding always read the caller's current list.
     */
    List<ProductRate> listOfComments;

    public CommentsAdapter(Context context, List<ProductRate> listOfComments) {
        this.context = context;
        this.listOfComments = listOfComments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches each row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductRate rate = listOfComments.get(position);
        // The whole-number rate is shown as filled stars; for example, a rate of 4 fills four
        // stars.
        holder.stars.setRating(rate.getRate());
        holder.comment.setText(rate.getComment());
    }

    @Override
    public int getItemCount() {
        return listOfComments.size();
    }

    /**
     * Looks up both views once per row, so rebinding a recycled row skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RatingBar stars;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);
            stars = itemView.findViewById(R.id.comment_item_stars);
            comment = itemView.findViewById(R.id.comment_item_text);
        }
    }
}
