/*
 * Binds a list of CoinItem to ListView rows, one row per item. Row views are recycled through a
 * ViewHolder stored in the view tag. Every row hides its header, shows its body and divider line,
 * and shows the company name, title and coin count, plus an image that Glide loads from a base URL
 * plus the item's image key.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.CoinItem;

import java.util.ArrayList;

public class CoinDirectAdapter3 extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    private ArrayList<CoinItem> items;

    /**
     * Caches the row's child views, so a recycled row skips findViewById on each bind.
     */
    private static class ViewHolder {
        LinearLayout header;
        LinearLayout line;
        LinearLayout body;
        ImageView imageView;
        TextView name;
        TextView type;
        TextView coin;
        TextView headerText;
    }

    public CoinDirectAdapter3(Context context, ArrayList<CoinItem> items) {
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
        // The id is just the position, so it does not stay stable if the list changes order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row. The typeface is applied only here, since it
        // stays on the TextView when the row is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_templete_coindirect, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.header = view.findViewById(R.id.header);
            viewHolder.line = view.findViewById(R.id.line);
            viewHolder.body = view.findViewById(R.id.body);
            viewHolder.imageView = view.findViewById(R.id.imageView);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.type = view.findViewById(R.id.type);
            viewHolder.type.setTypeface(AnalyticsApplication.typeface);
            viewHolder.coin = view.findViewById(R.id.coin);
            viewHolder.headerText = view.findViewById(R.id.header_text);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //SET VIEW VALUES
        viewHolder.line.setVisibility(View.VISIBLE);
        // Visibility is set on every bind, so a recycled row ends in the same state whatever it
        // showed before.
        viewHolder.header.setVisibility(View.GONE);
        viewHolder.body.setVisibility(View.VISIBLE);

        viewHolder.name.setText(items.get(i).getCompanyName());
        viewHolder.type.setText(items.get(i).getTitle());
        // The int is turned into a String first; TextView.setText(int) would read the number as a
        // string resource id.
        viewHolder.coin.setText(String.valueOf(items.get(i).getCoin()));

        // Glide drops any earlier request bound to the same ImageView, so a recycled row does not
        // end up showing the old item's image.
        Glide.with(context)
                .load(context.getString(R.string.image_url) +items.get(i).getImageKey())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        return view;
    }

}
