/*
 * Shows PayPal cash-out offers fetched from StoreApi in pages of pageSize and opens
 * CashOutExchange for a tapped offer. The items field is passed to every load call, and each
 * success rebuilds the adapter on items, not on the list argument, so rows appear only once a load
 * has filled items. onScroll keeps lastRowVisible current, and onScrollStateChanged reads it to
 * request the next page when scrolling stops at the end. A tap reads the offer from items by list
 * position and forwards its fields as extras.
 */
package com.zaldador.cocoin.view.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.adapters.CoinListAdapter;
import com.zaldador.cocoin.model.ApiError;
import com.zaldador.cocoin.model.CashoutItem;
import com.zaldador.cocoin.common.AnalyticsApplication;

import java.util.ArrayList;

public class CashOut extends Activity {

    /**
     * List positions match indexes here because the only extra row, the footer, comes after every
     * item.
     */
    private ArrayList<CashoutItem> items = new ArrayList<>();
    private ListView listView;
    private CoinListAdapter adapter;
    private StoreApi loader;
    private int pageSize = 15;
    /**
     * Counts the pages requested after the first one. It only grows.
     */
    private int page = 0;
    private boolean lastRowVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout);
        loader = new StoreApi();

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("CashOut");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ((TextView)findViewById(R.id.title)).setTypeface(AnalyticsApplication.typeface);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null, false);
        listView = (ListView)findViewById(R.id.listview);
        listView.addFooterView(footerView);
        listView.setDivider(null);

        // The offset argument here is page, which is 0 at this point, so it equals the 0 *
        // pageSize that later requests compute.
        loader.getPaypalCashoutItems(items, pageSize, page, new StoreListener() {
            @Override
            public void onListLoaded(ArrayList list) {
                // Each success replaces the adapter with a new one over the same items list.
                adapter = new CoinListAdapter(getApplicationContext(), items);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
            }

            @Override
            public void onDetailLoaded(ApiError detail) {

            }

            @Override
            public void onError(String reason) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only after scrolling
                // stops with the last row in view.
                if (scrollState == SCROLL_STATE_IDLE && lastRowVisible) {
                    // Incremented before the request. For example, the first trigger makes page 1
                    // and asks for offset 1 * 15 = 15, the row just after the first page.
                    page++;
                    loader.getPaypalCashoutItems(items, pageSize, page * pageSize, new StoreListener() {
                        @Override
                        public void onListLoaded(ArrayList list) {
                            adapter = new CoinListAdapter(getApplicationContext(), items);
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                        }

                        @Override
                        public void onDetailLoaded(ApiError detail) {

                        }

                        @Override
                        public void onError(String reason) {

                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // true once the last row of the list is visible
                if (totalItemCount > 0) {
                    // With 15 rows plus the footer, totalItemCount is 16. A first visible position
                    // of 8 with 8 rows visible makes 16, so lastRowVisible becomes true.
                    lastRowVisible = firstVisibleItem + visibleItemCount >= totalItemCount;
                } else {
                    lastRowVisible = false;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // The footer sits at position items.size(), one past the last item, so this return
                // keeps items.get from going out of range.
                if (items.size() == position) return;
                Intent intent = new Intent(CashOut.this, CashOutExchange.class);
                // CashOutExchange reads "id" with getIntExtra and reads "type", "title" and "coin"
                // as strings.
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("type", items.get(position).getType());
                intent.putExtra("title", items.get(position).getTitle());
                intent.putExtra("coin", items.get(position).getCoin());
                startActivity(intent);
            }
        });
        // Closes the list without affecting any load that is still pending.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
