/*
 * Loads FAQ questions and answers in pages of 15 from BoardApi into an expandable list. faqs holds
 * the questions in arrival order, and answers maps a question key to its RewardItem. Both
 * collections are shared with FaqListAdapter, which is notified as rows are added. The first page
 * loads at offset 0 in onCreate, and later pages load when scrolling stops at the bottom. Later
 * loads are held back by loadingPage and stop for good once loadFailed is set.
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
import com.zaldador.cocoin.adapters.FaqListAdapter;
import com.zaldador.cocoin.api.BoardApi;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import java.util.ArrayList;
import java.util.HashMap;

public class FAQ extends Activity {
    private ArrayList<Token> faqs = new ArrayList<>();
    private HashMap<String, RewardItem> answers = new HashMap<>();
    private FaqListAdapter adapter;
    /**
     * Page index; the request offset is page times pageSize.
     */
    private int page = 0;
    private final int pageSize = 15;
    private BoardApi faqApi;
    private boolean atBottom = false;
    /**
     * Only ever set to true, so after one failed load no further pages are requested for this
     * screen.
     */
    private boolean loadFailed = false;
    /** True while a next page is on its way, so only one page request runs at a time. */
    private boolean loadingPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        faqApi = new BoardApi();

        // --- GOOGLE ANALYTICS ---

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("FAQ");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // ------------------------

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);


        ExpandableListView expandableList = (ExpandableListView) findViewById(R.id.expandablelist);
        adapter = new FaqListAdapter(this, faqs, answers);

        expandableList.setDivider(null);
        expandableList.setAdapter(adapter);

        // The first request uses offset 0 * 15 = 0.
        faqApi.loadFaqs(page * pageSize, new BoardApi.BoardListener() {
            @Override
            public void onLoaded(ArrayList<Token> result, ArrayList<RewardItem> rewardItems) {
                for (int i = 0; i < result.size(); i++) {
                    faqs.add(result.get(i));
                    // Results are paired by index, so rewardItems must be at least as long as result.
                    // An answer is kept only when its amount equals the question key read as an int,
                    // and a non-numeric key throws.
                    if (rewardItems.get(i).getAmount() == Integer.parseInt(result.get(i).getKey()))
                        answers.put(result.get(i).getKey(), rewardItems.get(i));
                    // Notified once per added row rather than once per page.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                loadFailed = true;
            }

        });

        expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling stops at the bottom with no page on its way, the next offset
                // is requested: page 1 gives 15, page 2 gives 30.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom && !loadFailed && !loadingPage) {
                    page++;
                    loadingPage = true;
                    faqApi.loadFaqs(page * pageSize, new BoardApi.BoardListener() {
                        @Override
                        public void onLoaded(ArrayList<Token> result, ArrayList<RewardItem> rewardItems) {
                            // Cleared on success only; onError leaves it set, and loadFailed then
                            // blocks later requests anyway.
                            loadingPage = false;
                            for (int i = 0; i < result.size(); i++) {
                                faqs.add(result.get(i));
                                if (rewardItems.get(i).getAmount() == Integer.parseInt(result.get(i).getKey()))
                                    answers.put(result.get(i).getKey(), rewardItems.get(i));
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            loadFailed = true;
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same bottom test as in MissionActivity: true once the last row is visible and
                // the list is not empty.
                atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list do its default expand and collapse on a group tap.
                return false;
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false reports that the child click was not consumed.
                return false;
            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

    }
}
