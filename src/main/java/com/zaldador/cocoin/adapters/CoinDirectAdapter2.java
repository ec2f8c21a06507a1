/*
 * Fills list rows of Google Play items from the list handed to the constructor, reading it live on
 * each call. getView inflates the coin-direct row template only when the list view offers no
 * recycled row, and keeps the looked-up child views in a ViewHolder stored as the row's tag. It
 * then rebinds the company name, title, price text and image for the requested position.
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
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.CoinDirectItem2;

import java.util.ArrayList;

/**
 * Binds Google Play items (CoinDirectItem2) like CoinDirectAdapter3 binds telecom items: body rows
 * with image, company, title and price. It keeps the caller's list, so later pages show after
 * notifyDataSetChanged.
 */
public class CoinDirectAdapter2 extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    private ArrayList<CoinDirectItem2> items;

    private static class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView type;
        TextView coin;
    }

    public CoinDirectAdapter2(Context context, ArrayList<CoinDirectItem2> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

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
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder, its hidden header and the title typeface, so
        // only a new row needs these one-time steps.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_templete_coindirect, parent, false);
            viewHolder = new ViewHolder();
            // This adapter never shows the header row.
            view.findViewById(R.id.header).setVisibility(View.GONE);
            viewHolder.imageView = view.findViewById(R.id.imageView);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.type = view.findViewById(R.id.type);
            viewHolder.type.setTypeface(AnalyticsApplication.typeface);
            viewHolder.coin = view.findViewById(R.id.coin);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.name.setText(items.get(i).getCompanyName());
        viewHolder.type.setText(items.get(i).getTitle());
        viewHolder.coin.setText(items.get(i).getCoin());

        // The URL is the image_url string resource followed by the item's image key. Glide
        // replaces any load still pending on a recycled ImageView, so a fast scroll does not leave
        // an earlier item's image in the row. DiskCacheStrategy.ALL keeps both the downloaded and
        // the resized image on disk.
        Glide.with(context)
                .load(context.getString(R.string.image_url) + items.get(i).getImageKey())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        return view;
    }
}
