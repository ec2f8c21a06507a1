/*
 * Builds one guide page per GuideItem for a ViewPager. instantiateItem inflates a fresh page,
 * fills the title in the app typeface, the content text and the image resource, adds the page to
 * the container and returns the view itself as the page key. destroyItem removes that same view,
 * and isViewFromObject matches by identity.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.GuideItem;

import java.util.ArrayList;

/**
 * Service guide pages: one page per GuideItem, showing its title, content and image resources.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ArrayList<GuideItem> items;

    public GuidePagerAdapter(Context context, ArrayList<GuideItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount is the list size, so positions stay below it and the modulo leaves them as they
        // are; for example, page 2 of 3 stays 2.
        GuideItem item = items.get(position % items.size());
        View view = inflater.inflate(R.layout.viewpager_service_guide, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);
        title.setText(item.getTitle());
        ((TextView) view.findViewById(R.id.content)).setText(item.getContent());
        ((ImageView) view.findViewById(R.id.image)).setImageResource(item.getImage());

        // The pager expects the adapter to attach the page to the container itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
