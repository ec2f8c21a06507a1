/*
 * Shows CashoutItem entries as a sectioned list. A header is shown at the first row and wherever
 * an item's header text differs from the item before it. Every row also gets a Glide-loaded icon
 * plus title, type and coin text. Rows are recycled through a holder in the view tag, so header
 * and line visibility are set on each bind.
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
import com.zaldador.cocoin.model.CashoutItem;

import java.util.ArrayList;

public class CoinListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Kept so that getView can make Glide requests and read string resources.
     */
    Context context;
    private ArrayList<CashoutItem> items;

    public CoinListAdapter(Context context, ArrayList<CashoutItem> items) {
        this.items =  items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CoinListHolder holder;
        // Inflate and cache child views only when no row is available to recycle.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listview_templete_coindirect, parent, false);

            holder = new CoinListHolder();
            holder.header = (LinearLayout) convertView.findViewById(R.id.header);
            holder.line = (LinearLayout) convertView.findViewById(R.id.line);
            holder.body = (LinearLayout) convertView.findViewById(R.id.body);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.type.setTypeface(AnalyticsApplication.typeface);
            holder.coin = (TextView) convertView.findViewById(R.id.coin);
            holder.headerText = (TextView) convertView.findViewById(R.id.header_text);


            convertView.setTag(holder);
        } else {
            holder = (CoinListHolder) convertView.getTag();
        }

        // The first row always opens a section with its own header text and no divider line.
        if(position == 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.headerText.setText(items.get(position).getHeader());
        } else {
            // Sections come from comparing neighbouring items, so items must be grouped by header.
            // ["A","A","B"] gives headers at 0 and 2 and a line at 1, while ["A","B","A"] would
            // show header A twice.
            if(items.get(position).getHeader().equals(items.get(position -1).getHeader())) {
                holder.header.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);

                holder.headerText.setText(items.get(position).getHeader());
            }
        }

        // The image URL is the image_url string resource with the item's image key appended.
        // DiskCacheStrategy.ALL tells Glide to keep both the source image and the resized image in
        // its disk cache.
        Glide.with(context)
                .load(context.getString(R.string.image_url) + items.get(position).getImageKey())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // Body text is filled for every row, header rows included, because this layout's body is
        // shown alongside the header.
        holder.name.setText(items.get(position).getTitle());
        holder.type.setText(items.get(position).getType());
        holder.coin.setText(items.get(position).getCoin());

        holder.type.setTypeface(AnalyticsApplication.typeface);

        return convertView;
    }

    private static class CoinListHolder {
        LinearLayout header, line, body;
        ImageView imageView;
        TextView name, type, coin, headerText;
    }

}
