/*
 * Feeds a ListView from CoinDirectItem entries, where each row is either a section header or a
 * body entry, chosen by whether the item's header text is empty. getView reuses inflated rows
 * through a holder stored in the view tag. A recycled row still carries the visibilities of the
 * row it last showed, so every bind sets header, line and body visibility again. The divider line
 * above a body row is then hidden when the row is first or follows a header.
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

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.CoinDirectItem;

import java.util.ArrayList;

public class CoinDirectAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private ArrayList<CoinDirectItem> items;

    public CoinDirectAdapter(Context context, ArrayList<CoinDirectItem> items) {
        this.items = items;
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

        CoinDirectHolder holder;
        // A null convertView means there is nothing to recycle: inflate the layout, look up the
        // child views once, and keep them in a holder set as the tag. A reused view gets that
        // holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_templete_coindirect, parent, false);
            holder = new CoinDirectHolder();
            holder.header = (LinearLayout) convertView.findViewById(R.id.header);
            holder.line = (LinearLayout) convertView.findViewById(R.id.line);
            holder.body = (LinearLayout) convertView.findViewById(R.id.body);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            // The typeface is set only at inflation and stays on the TextView while the row is
            // reused.
            holder.type.setTypeface(AnalyticsApplication.typeface);
            holder.coin = (TextView) convertView.findViewById(R.id.coin);
            holder.headerText = (TextView) convertView.findViewById(R.id.header_text);
            convertView.setTag(holder);
        } else {
            holder = (CoinDirectHolder) convertView.getTag();
        }

        // A non-empty header makes this a header row. Name, type and coin are not touched here, so
        // they keep their old text but stay hidden along with the body.
        if(items.get(position).getHeader().length() > 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.body.setVisibility(View.GONE);

            holder.headerText.setText(items.get(position).getHeader());
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.GONE);
            holder.body.setVisibility(View.VISIBLE);

            holder.name.setText(items.get(position).getName());
            holder.type.setText(items.get(position).getType());
            holder.coin.setText(items.get(position).getCoin());
        }

        // Runs after both branches and overrides the line visibility set there. For items [header
        // "A", body, body], position 1 gets no line because item 0 is a header, and position 2
        // shows one.
        if((position > 0 && items.get(position - 1).getHeader().length() > 0) || position == 0) {
            holder.line.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class CoinDirectHolder {
        LinearLayout header, line, body;
        ImageView imageView;
        TextView name, type, coin, headerText;
    }
}
