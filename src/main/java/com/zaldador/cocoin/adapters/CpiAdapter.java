/*
 * Lists CPI entries of two kinds in one ListView. An item without ad JSON is a local mission,
 * filled from its own fields with a bundled icon. An item with ad JSON takes its title, label,
 * reward and remote icon from that JSON. Each row is dimmed to 20% opacity when used or already
 * acted on. Rows are recycled through a holder in the view tag, so each bind sets the line
 * visibility and alpha again.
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
import com.zaldador.cocoin.model.CoinDirectData;

import java.util.ArrayList;

public class CpiAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Used for Glide requests and for the INSTALL, Action and image_url string resources.
     */
    Context context;
    private ArrayList<CoinDirectData> items;

    public CpiAdapter(Context context, ArrayList<CoinDirectData> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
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
        CpiHolder holder;

        // Inflate and cache child views only when there is no row to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_temp_cpi, parent, false);

            holder = new CpiHolder();
            holder.header = (LinearLayout) convertView.findViewById(R.id.header);
            holder.body = (LinearLayout) convertView.findViewById(R.id.body);
            holder.line = (LinearLayout) convertView.findViewById(R.id.line);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.name.setTypeface(AnalyticsApplication.typeface);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.coin = (TextView) convertView.findViewById(R.id.coin);

            convertView.setTag(holder);
        } else {
            holder = (CpiHolder) convertView.getTag();
        }

        // Only the first row hides its top divider line.
        if(position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        CoinDirectData coinDirectData = items.get(position);
        // JSONObject getters throw when a key is missing or has the wrong type. The catch covers
        // the whole bind, so the row is returned with whatever fields were set before the throw.
        try {
            // A null ad JSON marks a local mission item, bound from the item's own getters with
            // the bundled mission icon.
            if(items.get(position).getAdJson() == null) {
                Glide.with(context)
                        .load(R.mipmap.coin_img_mission1)
                        .into(holder.imageView);

                holder.name.setText(coinDirectData.getName());
                holder.type.setText(coinDirectData.getType());
                holder.coin.setText(coinDirectData.getCoin());

                // Each branch sets alpha either way, so a reused row never keeps the 0.2 dimming
                // from a used entry.
                if(coinDirectData.isUse()) {
                    holder.body.setAlpha(.2f);
                } else {
                    holder.body.setAlpha(1);
                }
            } else {
                holder.name.setText(coinDirectData.getAdJson().getString("title"));
                // A code_adType of "006003" shows the INSTALL label. Any other value shows the
                // Action label.
                if(items.get(position).getAdJson().getString("code_adType").equals("006003")) {
                    holder.type.setText(context.getString(R.string.INSTALL));
                } else {
                    holder.type.setText(context.getString(R.string.Action));
                }
                // isNull is true for a missing key and for JSON null, so the row dims only when
                // adactivitylog holds a real value.
                if(!coinDirectData.getAdJson().isNull("adactivitylog")) {
                    holder.body.setAlpha(.2f);
                } else {
                    holder.body.setAlpha(1);
                }
                holder.coin.setText(coinDirectData.getAdJson().getString("landingReward"));

                // The icon key comes from the nested cpi object. If that object or its
                // appIconImagekey is absent, the throw skips only the image load, since title,
                // label, alpha and coin are already set.
                Glide.with(context)
                        .load(context.getString(R.string.image_url) + coinDirectData.getAdJson().getJSONObject("cpi").getString("appIconImagekey"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }

        } catch (Exception e) { }


        return convertView;
    }

    private static class CpiHolder {
        LinearLayout header, body, line;
        ImageView imageView;
        TextView name, type, coin;
    }
}
