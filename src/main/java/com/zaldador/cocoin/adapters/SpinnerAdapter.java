/*
 * Feeds a Spinner from a list of SelectableItem, read live on each call. The closed view and the
 * drop-down rows share one bind step that differs only in the platform layout. That step inflates
 * the layout when no row is reused and writes the item's title into android.R.id.text1, the text
 * view both platform layouts provide.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldador.cocoin.model.SelectableItem;

import java.util.ArrayList;

/**
 * Spinner choices: each row shows the item's title; the caller reads the chosen item's subtitle.
 */
public class SpinnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<SelectableItem> items;

    public SpinnerAdapter(Context context, ArrayList<SelectableItem> items) {
        inflater = LayoutInflater.from(context);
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
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * A reused row is only rebound, without inflating, which keeps scrolling the drop-down cheap.
     */
    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
        return convertView;
    }
}
