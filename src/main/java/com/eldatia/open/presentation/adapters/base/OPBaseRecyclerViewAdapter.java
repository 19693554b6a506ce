/*
 * Keeps the rows' items in a list owned by the adapter and maps RecyclerView's callbacks onto two
 * hooks: subclasses create rows in createHolder and fill them in bindItem. View types come from
 * getItemType, which returns 0 for every position unless overridden. Binding also attaches a row
 * click handler that passes the item and its position to the listener. setItems replaces the list
 * with a copy and addItems appends to it, and both redraw the whole list; small helpers give
 * subclasses colours, toasts and activity starts from the stored context.
 */
package com.eldatia.open.presentation.adapters.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for the app's lists. It holds the items in data, creates rows through createHolder,
 * binds each item through bindItem and reports a tap on a row to the OPOnItemClickListener.
 */
public abstract class OPBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> data;
    private OPOnItemClickListener<T> onItemClickListener;

    public OPBaseRecyclerViewAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * viewType is the value getItemType returned for the position being created.
     */
    public abstract OPViewHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(OPViewHolder holder, T item, int position);

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position indexes data directly, so data must hold at least getItemCount items at
        // bind time.
        final T item = data.get(position);
        // The listener is read at tap time, so one set after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The item and position are the ones captured when this row was last bound.
                    onItemClickListener.onItemClick(v, item, position);
                }
            }
        });
        // Every holder is cast to OPViewHolder here, so createHolder must return that type or a
        // subclass of it.
        bindItem((OPViewHolder) holder, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public OPViewHolder inflateHolder(ViewGroup parent, int layoutRes) {
        // attachToRoot is false so the parent's layout params apply, while RecyclerView adds the
        // row itself.
        return new OPViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    public void setOnItemClickListener(OPOnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<T> items) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter; a
        // null list throws here.
        this.data = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Appends to the held list and redraws every row instead of notifying only the inserted
        // range.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    protected int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    protected void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // Extras are added only when a bundle is given; the one-argument overload passes null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Row holder that looks views up by id inside the row.
     */
    public static class OPViewHolder extends RecyclerView.ViewHolder {

        public OPViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            // Each call searches the row's view tree again, with no caching.
            return itemView.findViewById(id);
        }

        public TextView getTextView(int id) {
            return (TextView) findView(id);
        }

        public SimpleDraweeView getImageView(int id) {
            // The cast requires the id to belong to a SimpleDraweeView in the row.
            return (SimpleDraweeView) findView(id);
        }

        public void setText(int id, CharSequence text) {
            getTextView(id).setText(text);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            findView(id).setOnClickListener(listener);
        }

        public void setBackgroundResource(int id, int resId) {
            findView(id).setBackgroundResource(resId);
        }
    }
}
