/*
 * Binds EventItem entries to event rows showing an optional banner image, a title, an attendance
 * line and a date range. The image is loaded with Glide only when the item has an image key;
 * otherwise the ImageView is hidden. Rows are recycled through a holder in the view tag, so the
 * line and image visibility are set on each bind.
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
import com.zaldador.cocoin.model.EventItem;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<EventItem> items;

    public EventAdapter(LayoutInflater inflater, ArrayList<EventItem> items) {
        // Context is taken from the inflater and used for Glide and for string resources.
        this.context = inflater.getContext();
        this.items = items;
        this.inflater = inflater;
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
        EventHolder holder;

        // Inflate and cache the child views only when no row is available to recycle.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.listview_templete_event, parent, false);

            holder = new EventHolder();
            holder.line = (LinearLayout) convertView.findViewById(R.id.line);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.title = (TextView) convertView.findViewById(R.id.eventTitle);
            holder.title.setTypeface(AnalyticsApplication.typeface);
            holder.attendCount = (TextView) convertView.findViewById(R.id.eventAttendCount);
            holder.dueDate = (TextView) convertView.findViewById(R.id.eventDueDate);

            convertView.setTag(holder);
        } else {
            holder = (EventHolder) convertView.getTag();
        }

        // Only the first row hides its top divider line.
        if(position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // An empty image key hides the ImageView and skips the Glide load. The text fields are set
        // the same way in both branches.
        if(items.get(position).getImageKey().length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);

            // The URL is the eventImageUrl string resource followed by the item's image key, with
            // source and resized images kept in Glide's disk cache.
            Glide.with(context)
                    .load(context.getString(R.string.eventImageUrl) + items.get(position).getImageKey())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);

            holder.title.setText(items.get(position).getTitle());
            // The attend text is the event_attend string followed directly by the count with no
            // separator added, so label "Attend: " and count 12 give "Attend: 12".
            holder.attendCount.setText(String.format("%s%s", context.getString(R.string.event_attend), String.valueOf(items.get(position).getAttendCount())));
            // The date range is start, then " ~ ", then end: start "S" and end "E" give "S ~ E".
            holder.dueDate.setText(String.format("%s ~ %s", items.get(position).getStartDate(), String.valueOf(items.get(position).getEndDate())));
        } else {
            holder.imageView.setVisibility(View.GONE);



            holder.title.setText(items.get(position).getTitle());
            holder.attendCount.setText(String.format("%s%s", context.getString(R.string.event_attend), String.valueOf(items.get(position).getAttendCount())));
            holder.dueDate.setText(String.format("%s ~ %s", items.get(position).getStartDate(), String.valueOf(items.get(position).getEndDate())));
        }

        return convertView;
    }

    private static class EventHolder {
        LinearLayout line;
        ImageView imageView;
        TextView title, attendCount, dueDate;
    }
}
