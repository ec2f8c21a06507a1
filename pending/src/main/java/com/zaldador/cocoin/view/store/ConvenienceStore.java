package com.zaldador.cocoin.view.store;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.h;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.e;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.ConvenienceStorePagerAdapter;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Screen with three tabs over a ViewPager. The pager's adapter is sized by the tab count.
 */
public class ConvenienceStore extends h {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conveniencestore);

        com.google.android.gms.analytics.h mTracker = AnalyticsApplication.getTracker();
        mTracker.a("ConvenienceStore");
        mTracker.a(new e.c().a());
        ((TextView)findViewById(R.id.title)).setTypeface(AnalyticsApplication.typeface);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.a(tabLayout.a().c(R.string.convenience_all));
        tabLayout.a(tabLayout.a().c(R.string.convenience_oxxo));
        tabLayout.a(tabLayout.a().c(R.string.convenience_7eleven));
        // GRAVITY_FILL makes the tabs share the full width.
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is built after all three tabs are added, so the count passed to it is 3.
        final ConvenienceStorePagerAdapter adapter = new ConvenienceStorePagerAdapter(f(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.a(new TabLayout.f(tabLayout));
        tabLayout.a(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                viewPager.setCurrentItem(tab.c());
            }
            @Override
            public void b(TabLayout.e tab) {
            }
            @Override
            public void c(TabLayout.e tab) {
            }
        });
        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
