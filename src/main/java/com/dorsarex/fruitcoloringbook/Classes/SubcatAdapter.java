/*
 * Shows one picture thumbnail per entry of pictures. A tap starts ColoringActivity with the whole
 * array as the "list" extra and the tapped position as "position", which lets that screen step to
 * the neighbouring pictures.
 */
package com.dorsarex.fruitcoloringbook.Classes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarex.fruitcoloringbook.ColoringActivity;
import com.dorsarex.fruitcoloringbook.R;

public class SubcatAdapter extends RecyclerView.Adapter<SubcatAdapter.ViewHolder> {
    Context context;
    /**
     * Drawable resource ids; the length is the item count, and the same array travels in the
     * intent.
     */
    int[] pictures;

    public SubcatAdapter(Context context, int[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.picture.setImageResource(pictures[position]);
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application context, so the activity needs a task of its own.
                Intent intent = new Intent(context, ColoringActivity.class);
                intent.putExtra("list", pictures);
                // Read at tap time, so it matches the item's current place in the list.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be an ImageView, or this cast throws.
            picture = (ImageView) itemView;
        }
    }
}
