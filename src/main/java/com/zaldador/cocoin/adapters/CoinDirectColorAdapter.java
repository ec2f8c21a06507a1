/*
 * Binds CoinDirectColorItem entries into a ListView using the listview_templete_coindirect layout,
 * showing a header row or a body row depending on whether the item's header text is empty. Body
 * rows also get fixed text colors for name and type. Rows are recycled through a holder kept in
 * the view tag, so every bind sets visibility again. The divider line is hidden for the first row
 * and for any row right after a header.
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
import com.zaldador.cocoin.model.CoinDirectColorItem;

import java.util.ArrayList;

public class CoinDirectColorAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private ArrayList<CoinDirectColorItem> items;

    public CoinDirectColorAdapter(Context context, ArrayList<CoinDirectColorItem> items) {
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

        CoinDirectColorHolder holder;
        // Inflate and cache the child views only when no recycled row is offered; otherwise reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_templete_coindirect, parent, false);
            holder = new CoinDirectColorHolder();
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
            holder = (CoinDirectColorHolder) convertView.getTag();
        }

        // A header row hides both the body and the line and shows only the header text. A body row
        // fills name, type and coin and shows the line, which the check below may still hide.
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
            // Name is set to gray and type to black on each body bind, whatever colors the
            // inflated layout defines, so a reused row always gets these colors.
            holder.name.setTextColor(convertView.getResources().getColor(R.color.textGrayColor));
            holder.type.setText(items.get(position).getType());
            holder.type.setTextColor(convertView.getResources().getColor(R.color.textBlackColor));
            holder.coin.setText(items.get(position).getCoin());

        }

        // Overrides the line set above: with [header, body, body], only position 2 keeps its
        // divider line.
        if((position > 0 && items.get(position - 1).getHeader().length() > 0) || position == 0) {
            holder.line.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class CoinDirectColorHolder {
        LinearLayout header, line, body;
        ImageView imageView;
        TextView name, type, coin, headerText;
    }

}
