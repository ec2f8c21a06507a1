/*
 * Shared row binding for coupon lists: subclasses only map their item type to a title, company,
 * date, image key and dimmed flag, and getView does the rest. It inflates the coupon template only
 * when no recycled row is offered, keeps the found views in a ViewHolder on the row's tag, and
 * rebinds every field for each position.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldador.cocoin.R;

import java.util.ArrayList;

/**
 * Coupon rows: image, title, company and date, dimmed when the coupon can no longer be used. It
 * keeps the caller's list, so changes show after notifyDataSetChanged.
 */
abstract class CouponRowAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<T> items;

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView companyName;
        TextView inDate;
    }

    CouponRowAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each accessor is called once per bind, on the item at the requested position.
     */
    abstract String title(T item);

    abstract String companyName(T item);

    abstract String date(T item);

    abstract String imageKey(T item);

    abstract boolean isDimmed(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listview_templete_coupon, parent, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.couponImage);
            holder.title = view.findViewById(R.id.title);
            holder.companyName = view.findViewById(R.id.companyName);
            holder.inDate = view.findViewById(R.id.inDate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The item is read once and handed to every accessor, so all fields of a row come from the
        // same element.
        T item = items.get(i);
        holder.title.setText(title(item));
        holder.companyName.setText(companyName(item));
        holder.inDate.setText(date(item));
        // Alpha is set on every bind, in both directions, because a recycled row keeps the 0.2 of
        // a dimmed coupon it showed before.
        view.setAlpha(isDimmed(item) ? 0.2f : 1f);

        // The URL is the image_url resource followed by the subclass's image key; Glide drops any
        // load still pending on the recycled ImageView.
        Glide.with(context)
                .load(context.getString(R.string.image_url) + imageKey(item))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        return view;
    }
}
