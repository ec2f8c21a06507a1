/*
 * Hosts three store tabs (all, OXXO, 7-Eleven) over a ViewPager and keeps the two in step both
 * ways. A swipe moves the selected tab through TabLayoutOnPageChangeListener, and a tab tap moves
 * the pager through the OnTabSelectedListener. It also sends a "ConvenienceStore" screen view.
 */
package com.zaldador.cocoin.view.store;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.ConvenienceStorePagerAdapter;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class ConvenienceStore extends FragmentActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conveniencestore);

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("ConvenienceStore");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ((TextView)findViewById(R.id.title)).setTypeface(AnalyticsApplication.typeface);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.convenience_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.convenience_oxxo));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.convenience_7eleven));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count after the three addTab calls, so those calls
        // must stay above this line. Adding a tab there also adds a page.
        final ConvenienceStorePagerAdapter adapter = new ConvenienceStorePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Without this listener, tapping a tab would highlight it but leave the pager on its old
        // page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position n shows page n, so the order of the addTab calls fixes the mapping.
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Finishing the activity also discards the pager's fragments.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
