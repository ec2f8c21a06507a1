/*
 * Tab that lists four fixed OXXO coupon entries through CoinDirectColorAdapter, with a footer and
 * no dividers. Each view creation sends an analytics screen view and refills the list from
 * scratch. Tapping any row opens ConvenienceStoreDetail, whatever the position.
 */
package com.zaldador.cocoin.fragment.conveniencestore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.CoinDirectColorAdapter;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.CoinDirectColorItem;

import java.util.ArrayList;

public class OxxoCouponFragment extends Fragment {
    /**
     * This list is a fragment field, so it outlives the view and is cleared before each refill.
     */
    private ArrayList<CoinDirectColorItem> coupons = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The intent carries only "source", so the detail screen reads id as 0 and
            // companyName, title and coin as null; the tapped position is ignored.
            Intent intent = new Intent(getActivity(), ConvenienceStoreDetail.class);
            intent.putExtra("source", R.string.convenience_title);
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName(" OXXOTab");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        View layout = inflater.inflate(R.layout.fragment_coupon_mycoupon, container, false);
        // Inflated with a null parent, because the footer gets its parent when addFooterView
        // attaches it to the list.
        View footer = inflater.inflate(R.layout.layout_footer, null);
        TextView textView = (TextView) layout.findViewById(R.id.noCoupon);
        ListView listView = (ListView) layout.findViewById(R.id.couponList);
        listView.addFooterView(footer);
        listView.setDivider(null);
        // a view made again for the kept fragment starts from an empty list
        coupons.clear();
        coupons.add(new CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"));
        coupons.add(new CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"));
        coupons.add(new CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"));
        coupons.add(new CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"));
        CoinDirectColorAdapter adapter = new CoinDirectColorAdapter(getActivity(), coupons);
        listView.setAdapter(adapter);
        // noCoupon is made visible only when the list is empty; with the four entries added above
        // it keeps the visibility set by the layout.
        if (coupons.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        }
        // The listener is a field created with the fragment, so every view created uses the same
        // instance.
        listView.setOnItemClickListener(itemClickListener);
        return layout;
    }
}
