/*
 * Lists ten fixed PayPal and Transfer rows that are built in memory, so no network call is made,
 * and opens the store detail screen for a tapped row. The footer is attached before the adapter is
 * set, and items is complete before the adapter receives it.
 */
package com.zaldador.cocoin.view.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.CoinDirectAdapter;
import com.zaldador.cocoin.model.CoinDirectItem;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.fragment.conveniencestore.ConvenienceStoreDetail;

import java.util.ArrayList;

public class Cafe extends Activity {
    private ArrayList<CoinDirectItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafe);

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("Cafe");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ((TextView)findViewById(R.id.title)).setTypeface(AnalyticsApplication.typeface);
        // Inflated with no parent, so ListView supplies the footer's layout params when it is
        // added.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null, false);
        ListView listView = (ListView)findViewById(R.id.listview);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        // Each group opens with a one-argument item naming it, followed by four identical
        // four-argument entries. How the two kinds of row are drawn is up to CoinDirectAdapter.
        items.add(new CoinDirectItem("PayPal"));
        items.add(new CoinDirectItem("123", "PayPal", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("123", "PayPal", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("123", "PayPal", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("123", "PayPal", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("Transfer"));
        items.add(new CoinDirectItem("123", "Transfer", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("123", "Transfer", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("123", "Transfer", "$10.00 (USD)", "2,100"));
        items.add(new CoinDirectItem("123", "Transfer", "$10.00 (USD)", "2,100"));
        listView.setAdapter(new CoinDirectAdapter(getApplicationContext(), items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Every position leads to the same screen, including group rows and the footer.
                // The only extra sent is the cafe title's string resource id, passed as an int.
                Intent intent = new Intent(Cafe.this, ConvenienceStoreDetail.class);
                intent.putExtra("source", R.string.cafe_title);
                startActivity(intent);
            }
        });
        // Closes this list and returns to the previous screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
