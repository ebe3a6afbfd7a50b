/*
 * RecyclerView adapter for category chips that shows each category's name and icon image. Taps are
 * handled here: the "all" entry starts AllProducts, and any other category is saved to the
 * Category preferences file before CategoryProducts starts. That file is the only way the chosen
 * category reaches the next screen.
 */
package com.apps.scit.e_store.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.scit.e_store.Activities.AllProducts;
import com.apps.scit.e_store.Activities.CategoryProducts;
import com.apps.scit.e_store.Model.Category;
import com.apps.scit.e_store.R;

import java.util.List;

/**
 * Category chips. A tap stores the category where CategoryProducts reads it and opens that screen;
 * the entry without an id ("all") opens AllProducts.
 */
public class MostSearchedCategoriesAdapter extends RecyclerView.Adapter<MostSearchedCategoriesAdapter.ViewHolder> {

    Context context;
    List<Category> listOfCategories;

    public MostSearchedCategoriesAdapter(Context context, List<Category> listOfCategories) {
        this.context = context;
        this.listOfCategories = listOfCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = listOfCategories.get(position);
        holder.name.setText(category.getName());
        // The small icon_image is used here, not the category's main image.
        OurProductsAdapter.loadImage(context, category.getIcon_image(), holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is looked up again at tap time rather than reusing the one bound,
                // so a moved row still opens its own category.
                Category category = listOfCategories.get(holder.getAdapterPosition());
                // An id of 0 is the int default, as left by the Category(String) constructor, and
                // marks the entry that opens every product; nothing is saved for it.
                if (category.getId() == 0) {
                    context.startActivity(new Intent(context, AllProducts.class));
                    return;
                }
                // Both id and name are stored because CategoryProducts gets no intent extras from
                // here.
                SharedPreferences.Editor editor = context.getSharedPreferences("Category", Context.MODE_PRIVATE).edit();
                editor.putInt("category_id", category.getId());
                editor.putString("category_name", category.getName());
                // commit writes synchronously before the next screen starts; its boolean result is
                // not checked.
                editor.commit();
                context.startActivity(new Intent(context, CategoryProducts.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listOfCategories.size();
    }

    /**
     * Holds the icon and name views found once per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.category_item_icon);
            name = itemView.findViewById(R.id.category_item_name);
        }
    }
}
