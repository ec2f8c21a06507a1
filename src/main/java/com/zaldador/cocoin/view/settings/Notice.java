/*
 * Shows notices in an expandable list and loads them from BoardApi in pages of 15 as the user
 * scrolls to the bottom. Each load appends Token entries to noticeItems and, where the reward
 * amount matches the key, a RewardItem to noticeDetails keyed by that token key; the adapter reads
 * both collections. onScroll keeps canLoadMore current, and it is read when scrolling stops. Any
 * load error sets reachedEnd, which stops further paging.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.NoticeListAdapter;
import com.zaldador.cocoin.api.BoardApi;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import java.util.ArrayList;
import java.util.HashMap;

public class Notice extends Activity {

    /**
     * The same list is shared with the adapter and is only ever appended to.
     */
    private ArrayList<Token> noticeItems = new ArrayList<Token>();
    /**
     * Keyed by token key; a repeated key overwrites the earlier detail.
     */
    private HashMap<String, RewardItem> noticeDetails = new HashMap<String, RewardItem>();
    private NoticeListAdapter adapter;
    private BoardApi noticeApi;
    /**
     * Page index; the request offset is page * pageSize, so page 2 asks from offset 30.
     */
    private int page = 0;
    private final int pageSize = 15;
    /**
     * Written only by onScroll; true while the last row is visible.
     */
    private boolean canLoadMore = false;
    /**
     * Once set by an error it is never cleared, so no further pages are requested.
     */
    private boolean reachedEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        noticeApi = new BoardApi();

        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("Notice");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        ExpandableListView noticeList = (ExpandableListView) findViewById(R.id.expandablelist);

        adapter = new NoticeListAdapter(this, noticeItems, noticeDetails);
        noticeList.setDivider(null);
        noticeList.setAdapter(adapter);

        // The first request starts at offset 0.
        noticeApi.loadNotices(page * pageSize, new BoardApi.BoardListener() {
            @Override
            public void onLoaded(ArrayList<Token> items, ArrayList<RewardItem> rewardItems) {
                for (int i = 0; i < items.size(); i ++) {
                    noticeItems.add(items.get(i));
                    // rewardItems is read at the same index as items, and a detail is kept only
                    // when its amount equals the key as a number. For example, key "300" with
                    // amount 300 is kept.
                    if (rewardItems.get(i).getAmount() == Integer.parseInt(items.get(i).getKey())) {
                        noticeDetails.put(items.get(i).getKey(), rewardItems.get(i));
                    }

                    // The adapter is notified after each appended item, not once per page.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                reachedEnd = true;
            }
        });

        noticeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // page is advanced before the request, so a failed page is not retried.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoadMore && !reachedEnd) {
                    page ++;
                    noticeApi.loadNotices(page * pageSize, new BoardApi.BoardListener() {
                        @Override
                        public void onLoaded(ArrayList<Token> items, ArrayList<RewardItem> rewardItems) {
                            for (int i = 0; i < items.size(); i ++) {
                                noticeItems.add(items.get(i));
                                if (rewardItems.get(i).getAmount() == Integer.parseInt(items.get(i).getKey())) {
                                    noticeDetails.put(items.get(i).getKey(), rewardItems.get(i));
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            reachedEnd = true;
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // True when the last row is on screen. For example, first 10, visible 5 and total
                // 15 gives 15 >= 15.
                canLoadMore = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });

        noticeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning false leaves expanding and collapsing to the list itself.
                return false;
            }
        });

        noticeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning false means the child click is not consumed here.
                return false;
            }
        });
        noticeList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        noticeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

    }
}
