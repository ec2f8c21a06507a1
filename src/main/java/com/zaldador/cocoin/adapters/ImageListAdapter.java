package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.model.CouponDetail;

import java.util.ArrayList;

/**
 * Rows of coupons to get: image, title, company and end date. Coupons already taken are
 * dimmed. It keeps the caller's list, so changes show after notifyDataSetChanged.
 */
public class ImageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CouponDetail> items;

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView companyName;
        TextView inDate;
    }

    public ImageListAdapter(Context context, ArrayList<CouponDetail> items) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listview_templete_coupon, parent, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.couponImage);
            holder.title = view.findViewById(R.id.title);
            holder.companyName = view.findViewById(R.id.companyName);
            holder.inDate = view.findViewById(R.id.inDate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CouponDetail item = items.get(i);
        holder.title.setText(item.getProductName());
        holder.companyName.setText(item.getCompanyName());
        holder.inDate.setText(item.getInDate());
        view.setAlpha(item.isUsed() ? 0.2f : 1f);

        Glide.with(context)
                .load(context.getString(R.string.image_url) + item.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        return view;
    }
}
