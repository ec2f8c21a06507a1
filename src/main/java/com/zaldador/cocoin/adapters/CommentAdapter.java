/*
 * Lists the comments on an event, or shows a single "no reply" placeholder row when there are
 * none. getCount reports at least one row. getView then checks whether the list is empty, not the
 * position, to choose between the placeholder layout and the comment layout. Rows are recycled
 * through a holder in the view tag, so both layouts' visibilities are set on each bind.
 */
package com.zaldador.cocoin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.model.CommentItem;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private ArrayList<CommentItem> items;

    /**
     * Takes an inflater rather than a Context. The list is held by reference, so changes made to
     * it show once the adapter is notified.
     */
    public CommentAdapter(LayoutInflater inflater, ArrayList<CommentItem> items) {
        this.items =  items;
        this.inflater = inflater;
    }


    @Override
    public int getCount() {
        // An event without replies shows one row saying so.
        return items.size() > 0 ? items.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only when items is non-empty. The placeholder row that getCount adds for an empty
        // list has no item behind it.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentHolder holder;
        // Inflate and cache the child views only when no row is available to recycle.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listview_templete_comment, parent, false);

            holder = new CommentHolder();
            holder.noReply = (LinearLayout) convertView.findViewById(R.id.no_reply);
            holder.reply = (FrameLayout) convertView.findViewById(R.id.reply);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.inDate = (TextView) convertView.findViewById(R.id.inDate);

            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // With an empty list, the one row from getCount shows the no-reply layout. Otherwise each
        // row fills user name, comment and date from its item and swaps which layout is visible.
        if(items.size() <=0) {
            holder.noReply.setVisibility(View.VISIBLE);
            holder.reply.setVisibility(View.GONE);
        } else {
            holder.userName.setText(items.get(position).getUserName());
            holder.comment.setText(items.get(position).getComment());
            holder.inDate.setText(items.get(position).getInDate());
            holder.reply.setVisibility(View.VISIBLE);
            holder.noReply.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class CommentHolder {
        LinearLayout noReply;
        FrameLayout reply;
        TextView userName, comment, inDate;
    }
}
