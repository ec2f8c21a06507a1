/*
 * Shows the user's coin totals and a breakdown of earned and spent coins in an expandable list. A
 * list header holds the current and saved coins, and a list footer holds the expiring coins and
 * their date. Each group is a Token row for one source. onCreate shows a progress indicator,
 * builds the views and starts CoinService.loadCoin, then attaches an ExpandableNoticeAdapter over
 * coinGroups and coinChildren. The callback fills those collections and reads the adapter back
 * from the list, so it must arrive after setAdapter has run.
 */
package com.zaldador.cocoin.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.BaseLoadingActivity;
import com.zaldador.cocoin.adapters.ExpandableNoticeAdapter;
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.BookInfo;
import com.zaldador.cocoin.model.Token;
import com.zaldador.cocoin.common.AnalyticsApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class CoinActivity extends BaseLoadingActivity {
    /**
     * Groups in display order with keys "0" to "5", so each group's index equals its key.
     */
    private ArrayList<Token> coinGroups;
    /**
     * Children by group key. Only "1" (installs) and "5" (store purchases) get entries; the other
     * groups have none.
     */
    private HashMap<String, ArrayList<RewardItem>> coinChildren;
    private ExpandableListView expandableList;
    private TextView coinText, expiredCoinText, expiredDateText;
    private TextView myCoinText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in from the right pairs with the slide-out used by the back button and
        // onBackPressed.
        overridePendingTransition(R.anim.rightin_activity, R.anim.no_move_activity);
        setContentView(R.layout.activity_coin);

        // The progress indicator is dismissed when the coin data arrives or the load fails.
        showProgress(this, getString(R.string.loading));

        CoinService coinService = new CoinService();

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("CoinActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        coinGroups = new ArrayList<>();
        coinChildren = new HashMap<>();

        // A separate layout_footer view that is placed inside the list footer's coinLayoutBottom,
        // not the list footer itself.
        View footerView = getLayoutInflater().inflate(R.layout.layout_footer, null, false);

        View headerView = getLayoutInflater().inflate(R.layout.expandablelist_header, null, false);
        View footer = getLayoutInflater().inflate(R.layout.expandableist_footer, null, false);
        TextView title = (TextView) findViewById(R.id.title);
        myCoinText = (TextView) headerView.findViewById(R.id.my_coin);
        coinText = (TextView) headerView.findViewById(R.id.coin);
        expiredCoinText = (TextView) footer.findViewById(R.id.expiredCoin);
        expiredDateText = (TextView) footer.findViewById(R.id.expiredDate);

        title.setTypeface(AnalyticsApplication.typeface);
        myCoinText.setTypeface(AnalyticsApplication.typeface);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.no_move_activity, R.anim.rightout_activity);
            }
        });

        LinearLayout layout = (LinearLayout) footer.findViewById(R.id.coinLayoutBottom);
        expandableList = (ExpandableListView) findViewById(R.id.expandablelist_coin);
        expandableList.setDivider(null);
        // The header and footer are added before setAdapter below, the order that older platform
        // versions require for list header views.
        expandableList.addHeaderView(headerView);
        expandableList.addFooterView(footer);
        layout.addView(footerView);

        coinService.loadCoin(new CoinService.CoinCallback() {
            @Override
            public void onCoinLoaded(BookInfo book) {
                myCoinText.setText(book.getCoin());
                coinText.setText(book.getSaveCoin());
                expiredCoinText.setText(book.getExpiredCoin());
                expiredDateText.setText(book.getExpiredDate());

                // Groups are added in a fixed order, so get(1) is the install group and get(5) is
                // the store group when their children are attached.
                coinGroups.add(new Token("0", getString(R.string.View), book.getCpcCoin()));
                coinGroups.add(new Token("1", getString(R.string.install), book.getCpiCoin()));

                ArrayList<RewardItem> install = new ArrayList<>();

                // Each cpiList entry becomes an install row built from "ad_title" and "coin".
                // Entries that fail to parse are skipped.
                for (int i = 0; i < book.getCpiList().length(); i++) {
                    try {
                        install.add(new RewardItem(1, book.getCpiList().getJSONObject(i).getString("ad_title"), book.getCpiList().getJSONObject(i).getString("coin")));
                    }catch (Exception e){}
                }
                // For example, a cpiList of 3 entries in which the second has no "coin" gives 2
                // install rows, stored under key "1".
                coinChildren.put(coinGroups.get(1).getKey(), install);

                coinGroups.add(new Token("2", getString(R.string.coindirect_Nativex), book.getOfferwallCoin()));
                coinGroups.add(new Token("3", getString(R.string.Invite_title), book.getInviteCoin()));
                coinGroups.add(new Token("4", getString(R.string.event_title), book.getEventCoin()));
                coinGroups.add(new Token("5", getString(R.string.store_title), book.getUseCoin()));

                ArrayList<RewardItem> store = new ArrayList<>();

                // Each purchase row is type 5 and gets "-" before its price, so a price of "300"
                // shows as "-300". Entries that fail to parse are skipped.
                for (int i = 0; i < book.getPurchaseList().length(); i++) {
                    try {
                        store.add(new RewardItem(5, book.getPurchaseList().getJSONObject(i).getString("title"), "-" + book.getPurchaseList().getJSONObject(i).getString("price")));
                    }catch (Exception e){}
                }
                // Stored under key "5", and the adapter is notified only after both child lists
                // are in place.
                coinChildren.put(coinGroups.get(5).getKey(), store);
                ((ExpandableNoticeAdapter) expandableList.getExpandableListAdapter()).notifyDataSetChanged();

                dismissProgress();
                // The list becomes visible only on success. On error it keeps the visibility set
                // by its layout.
                expandableList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorMessage) {
                // The progress indicator is dismissed on both paths, so a failed load does not
                // leave it on screen.
                dismissProgress();
                Toast.makeText(CoinActivity.this, getString(R.string.error_content), Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter wraps the same coinGroups and coinChildren objects that the callback fills.
        ExpandableNoticeAdapter adapter = new ExpandableNoticeAdapter(this, coinGroups, coinChildren);
        expandableList.setAdapter(adapter);

        // Returning false leaves the click unhandled, so the list keeps its default expand and
        // collapse behaviour.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return false;
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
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

    /**
     * The back key does the same as the back arrow: it finishes and slides out to the right,
     * matching the entry animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_move_activity, R.anim.rightout_activity);
    }
}
