/*
 * Shows board entries as an expandable list keyed by Token: the group list gives each title and
 * hint in order, and the map gives each group's body by key. getChildrenCount decides whether a
 * group can expand, and getGroupView uses it to show or hide the dropdown arrow, so both follow
 * the same map lookup. Rows are inflated only when none is recycled. Parts hidden at inflation
 * stay hidden because every group and child row comes from these same layouts.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Expandable board list: each Token group (title, date) opens onto its one body, the RewardItem
 * stored under the group's key. A group without a body has no child and does not expand.
 */
public class NoticeListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<Token> groups;
    private HashMap<String, RewardItem> bodies;

    public NoticeListAdapter(Context context, ArrayList<Token> groups, HashMap<String, RewardItem> bodies) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.bodies = bodies;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key present in the map gives exactly one child; groups that share a key open onto the
        // same body.
        return bodies.containsKey(groups.get(groupPosition).getKey()) ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because a group has at most one body.
        return bodies.get(groups.get(groupPosition).getKey());
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions too, so every body has id 0 within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.parent_listview, parent, false);
            convertView.findViewById(R.id.coin).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(groups.get(groupPosition).getValue());
        ((TextView) convertView.findViewById(R.id.inDate)).setText(groups.get(groupPosition).getHint());

        ImageView dropdown = (ImageView) convertView.findViewById(R.id.dropdownImg);
        dropdown.setImageResource(isExpanded ? R.mipmap.coin_btn_dropdown_on : R.mipmap.coin_btn_dropdown);
        // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or not a
        // group has a body.
        dropdown.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.INVISIBLE);
        // An open group hides its divider so the body reads as part of it.
        convertView.findViewById(R.id.parentLine).setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_listview, parent, false);
            convertView.findViewById(R.id.childLine).setVisibility(View.GONE);
            convertView.findViewById(R.id.coin).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.content)).setText(((RewardItem) getChild(groupPosition, childPosition)).getLabel());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, so the list passes clicks on a body to its child click
        // listener.
        return true;
    }
}
