package com.zaldador.cocoin.view.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.h;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.CouponPagerAdapter;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Two coupon tabs are shown over a pager. The "where" extra picks the starting page.
 */
public class CouponActivity extends c {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        h mTracker = AnalyticsApplication.getTracker();
        mTracker.a("CouponActivity");
        mTracker.a(new e.c().a());

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        // Callers must pass "where", because switching on a null String throws
        // NullPointerException.
        String what = getIntent().getStringExtra("where");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.a(tabLayout.a().c(R.string.mycoupon_title));
        tabLayout.a(tabLayout.a().c(R.string.getacoupon_title));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count, so both tabs must be added before this adapter
        // is built.
        final CouponPagerAdapter adapter = new CouponPagerAdapter(f(), tabLayout.getTabCount());
        pager.setAdapter(adapter);

        // "myCoupon" opens page 0 and "getAcoupon" opens page 1. Any other value keeps the pager's
        // default page.
        switch (what) {
            case "myCoupon":
                pager.setCurrentItem(0);
                pager.getCurrentItem();
                break;
            case "getAcoupon":
                pager.setCurrentItem(1);
                pager.getCurrentItem();
                break;
        }

        pager.a(new TabLayout.f(tabLayout));

        tabLayout.a(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                pager.setCurrentItem(tab.c());
            }

            @Override
            public void c(TabLayout.e tab) {
                pager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.e tab) {
            }
        });
    }
}
