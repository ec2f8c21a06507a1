/*
 * Shows two coupon tabs, "my coupon" and "get a coupon", over a ViewPager whose CouponPagerAdapter
 * is given the tab count. Tabs and pager are linked both ways: a swipe updates the selected tab,
 * and a tab selection moves the pager. The "where" extra picks the starting page.
 */
package com.zaldador.cocoin.view.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.CouponPagerAdapter;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class CouponActivity extends AppCompatActivity {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("CouponActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        String where = getIntent().getStringExtra("where");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Both tabs must exist before the adapter is built, because it takes
        // tabLayout.getTabCount(), which is 2 here.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mycoupon_title));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.getacoupon_title));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        final CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);

        // Swiping the pager moves the selected tab to match.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // "myCoupon" opens page 0 and "getAcoupon" opens page 1. Any other value leaves the pager
        // on its first page, and a String switch needs "where" to be non-null.
        switch (where) {
            case "myCoupon":
                pager.setCurrentItem(0);
                pager.getCurrentItem();
                break;
            case "getAcoupon":
                pager.setCurrentItem(1);
                pager.getCurrentItem();
                break;
        }

        // Registered after the starting page is set. The tab still follows that page through the
        // page-change listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting sets the same page again, so tapping the current tab leaves the
                // pager where it is.
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
}
