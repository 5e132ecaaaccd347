/*
 * Shows one pen image per entry of pens in a RecyclerView and reports a tap through CALLBACK with
 * the item's position at tap time. The dark frame for the chosen pen is read from
 * ColoringActivity.selectedPosition only while an item binds. After the selection changes, the
 * list must rebind its items before the frame moves.
 */
package com.dorsarex.fruitcoloringbook.Classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarex.fruitcoloringbook.ColoringActivity;
import com.dorsarex.fruitcoloringbook.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    /**
     * Drawable resource ids, one per item; the array length is the item count.
     */
    int[] pens;
    CALLBACK callback;

    public interface CALLBACK {
        void colorselect(int pos);
    }

    public ColorAdapter(Context context, int[] pens, CALLBACK callback) {
        this.pens = pens;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.pen.setImageResource(pens[position]);
        // The chosen pen stands on a dark frame.
        holder.pen.setBackgroundColor(position == ColoringActivity.selectedPosition ? Color.DKGRAY : Color.TRANSPARENT);
        holder.pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the item is tapped, not captured at bind, so a holder
                // that has moved reports where it is now.
                callback.colorselect(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pens.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pen;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be an ImageView, or this cast throws.
            pen = (ImageView) itemView;
        }
    }
}
