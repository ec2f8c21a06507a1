/*
 * Lists Google Play offers from StoreApi in pages of 15, loads more when scrolling stops at the
 * bottom, and opens ConvenienceStoreDetail for a tapped offer. The first load builds the adapter
 * on the list passed back to the listener, while later loads only call notifyDataSetChanged on it.
 * New rows therefore appear only if they reach that list. Taps read from the items field by
 * position, so that list and items must hold the same rows in the same order. onScroll keeps
 * lastRowVisible current and onScrollStateChanged acts on it.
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.adapters.CoinDirectAdapter2;
import com.zaldador.cocoin.model.CoinDirectItem2;
import com.zaldador.cocoin.model.ApiError;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.fragment.conveniencestore.ConvenienceStoreDetail;

import java.util.ArrayList;

public class GooglePlay extends Activity {

    /**
     * Holds the fully qualified class name, com.zaldador.cocoin.view.store.GooglePlay, which is
     * reported instead of a short fixed name.
     */
    private String screenName = getClass().getName();
    private ArrayList<CoinDirectItem2> items = new ArrayList<>();
    private ListView listView;
    private CoinDirectAdapter2 adapter;
    private StoreApi loader;
    private int pageSize = 15;
    private int page = 0;
    /**
     * Updated on every onScroll call and read only when scrolling becomes idle.
     */
    private boolean lastRowVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googleplay);
        loader = new StoreApi();

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null, false);
        listView = (ListView)findViewById(R.id.listview);
        listView.addFooterView(footerView);
        listView.setDivider(null);

        // The first page starts at offset 0, regardless of the value of page.
        loader.getGooglePlayItems(items, pageSize, 0, new StoreListener() {
            @Override
            public void onListLoaded(ArrayList list) {
                // The adapter is built on the list argument, not on the items field that taps read
                // from.
                adapter = new CoinDirectAdapter2(getApplicationContext(), list);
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
                    // The offset advances in steps of pageSize: the first trigger asks for offset
                    // 15 and the second for offset 30.
                    page++;
                    loader.getGooglePlayItems(items, pageSize, page*pageSize, new StoreListener() {
                        @Override
                        public void onListLoaded(ArrayList list) {
                            // The same adapter stays in place and is told that its data changed,
                            // so the list redraws without being replaced.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onDetailLoaded(ApiError detail) {

                        }

                        @Override
                        public void onError(String reason) {
                            // the page was not loaded: the next scroll asks for it again
                            page--;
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
                // Position items.size() is the footer, one past the last item, so the tap is
                // ignored.
                if (items.size() == position) return;
                Intent intent = new Intent(GooglePlay.this, ConvenienceStoreDetail.class);
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("companyName", items.get(position).getCompanyName());
                intent.putExtra("title", items.get(position).getTitle());
                // An int string resource id that tells the detail screen the tap came from Google
                // Play. Cafe sends its own title id under this key.
                intent.putExtra("source", R.string.googleplay_title);
                intent.putExtra("coin", items.get(position).getCoin());
                startActivity(intent);
            }
        });

        // Closes the list without waiting for any page that is still loading.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
