/*
 * Drives an ExpandableListView whose groups are Token entries and whose children are RewardItem
 * lists, looked up in a map by each group's key. getChildrenCount returns 0 when the lookup fails,
 * and the group view hides its dropdown arrow when there are no children. Group and child rows use
 * different layouts but share one holder class and one holder field. Line and arrow state are
 * reset on every bind so recycled rows stay correct.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableNoticeAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * One Token per group row. Its key selects that group's child list in children.
     */
    private ArrayList<Token> groups;
    /**
     * Maps a group's Token key to its RewardItem children. A key with no entry gives the group
     * zero children.
     */
    private HashMap<String, ArrayList<RewardItem>> children;
    /**
     * A single holder shared by group and child binds and overwritten on each getGroupView or
     * getChildView call, so it holds state only within one call. A child holder leaves dropdownImg
     * and inDate unset.
     */
    private ExpandableHolder holder = null;

    public ExpandableNoticeAdapter(Context context, ArrayList<Token> groups, HashMap<String, ArrayList<RewardItem>> children) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Inflate the parent layout and cache its views only when no group row is available to
        // recycle.
        if (convertView == null) {
            holder = new ExpandableHolder();
            convertView = inflater.inflate(R.layout.parent_listview, parent, false);

            holder.line = (LinearLayout) convertView.findViewById(R.id.parentLine);
            holder.dropdownImg = (ImageView) convertView.findViewById(R.id.dropdownImg);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.inDate = (TextView) convertView.findViewById(R.id.inDate);
            holder.coin = (TextView) convertView.findViewById(R.id.coin);

            convertView.setTag(holder);
        } else {
            holder = (ExpandableHolder) convertView.getTag();
        }

        // Group text comes from the Token: its value is the title, its hint the date, and its
        // label the coin text.
        holder.title.setText(groups.get(groupPosition).getValue());
        holder.inDate.setText(groups.get(groupPosition).getHint());
        holder.coin.setText(groups.get(groupPosition).getLabel());

        if(groupPosition == groups.size()) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // Overrides the line set above. An expanded group shows the "on" arrow and hides its
        // bottom line, so it reads as one block with its children; a collapsed group shows the
        // line.
        if (isExpanded) {
            holder.dropdownImg.setImageResource(R.mipmap.coin_btn_dropdown_on);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.dropdownImg.setImageResource(R.mipmap.coin_btn_dropdown);
            holder.line.setVisibility(View.VISIBLE);
        }

        // A group without children hides the arrow with INVISIBLE, which keeps the arrow's space
        // so titles stay aligned, and always shows the line, overriding the expansion state.
        if(getChildrenCount(groupPosition) < 1) {
            holder.dropdownImg.setVisibility(View.INVISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.dropdownImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Finds the child list by the group's Token key, then takes the child at that index.
     * getChildrenCount reports 0 for a key with no list, so the ExpandableListView does not
     * request children for such a group.
     */
    public RewardItem getChildItem(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition).getKey()).get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception in the lookup, such as a key missing from the map, counts as zero
        // children.
        try { return children.get(groups.get(groupPosition).getKey()).size(); }
        catch (Exception e) { return 0; }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ExpandableHolder();
            // Child rows get their inflater from the context's LAYOUT_INFLATER_SERVICE rather than
            // from the inflater field, and inflate child_listview.
            LayoutInflater childInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (childInflater != null) {
                convertView = childInflater.inflate(R.layout.child_listview, parent, false);

                holder.line = (LinearLayout) convertView.findViewById(R.id.childLine);
                holder.title = (TextView) convertView.findViewById(R.id.content);
                holder.coin = (TextView) convertView.findViewById(R.id.coin);

                convertView.setTag(holder);
            }

        } else {
            holder = (ExpandableHolder) convertView.getTag();
        }

        // The first child has no top line; each later child shows one as a separator.
        if(childPosition == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // Child title is the RewardItem label and the coin text is its extra. The item is looked
        // up once for each field.
        holder.title.setText(getChildItem(groupPosition, childPosition).getLabel());
        holder.coin.setText(getChildItem(groupPosition, childPosition).getExtra());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class ExpandableHolder {
        private LinearLayout line;
        private TextView title, inDate, coin;
        private ImageView dropdownImg;
    }
}
