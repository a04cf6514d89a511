/*
 * A generic RecyclerView adapter whose subclasses supply the backing list and build the holders.
 * The count, every bind and every click read getList() afresh, so whatever list the subclass
 * returns is the live source. Each holder binds its own item through its onBindViewHolder, and
 * clicks go to onItemClick with the item at the holder's current position.
 */
package com.lf.view.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RVModule<T> extends RecyclerView.Adapter<RVModule<T>.RVBaseViewHolder> {

    protected abstract List<T> getList();

    public abstract RVBaseViewHolder getViewHolder(ViewGroup parent, Context context, int viewType);

    public void onItemClick(View itemView, T item) {
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RVBaseViewHolder holder = getViewHolder(parent, parent.getContext(), viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not when the holder is created, because one
            // holder is reused for different items. NO_POSITION means the row was removed or a
            // layout is pending, so the click is dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(v, getList().get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        holder.onBindViewHolder(getList().get(position));
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    public abstract class RVBaseViewHolder extends RecyclerView.ViewHolder {

        public RVBaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindViewHolder(T item);
    }

    public class SimpleViewHolder extends RVBaseViewHolder {

        public SimpleViewHolder(View itemView, Class<T> clazz) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(T item) {
            Bean2View.show(itemView.getContext(), item, itemView);
        }
    }
}
