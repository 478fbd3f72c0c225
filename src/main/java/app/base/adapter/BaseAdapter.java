/*
 * Base RecyclerView adapter that holds the row list, a context and a click listener for
 * subclasses. Subclasses supply the view holders and binding; only the item count and list
 * swapping are implemented here.
 */
package app.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.ui.widget.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over {@link #adapterItems}. The list handed to {@link #setItems(List)} is
 * kept itself (not copied), so the caller's later changes to it show after a notify.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> adapterItems = new ArrayList<>();
    public Context context;
    public ItemClickListener itemClickListener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return adapterItems;
    }

    public void setItems(List<T> items) {
        // Null is accepted: getItemCount then reports 0, though getItems returns null.
        this.adapterItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapterItems == null ? 0 : adapterItems.size();
    }
}
