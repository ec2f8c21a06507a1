/*
 * Shows a five-page swipeable guide with a row of dots that follows the selected page. onCreate
 * fills items with five GuideItem entries whose title, content and image resources are found by
 * name. It inflates one dot per page into the indicator and sets the adapter only after the list
 * is full. The page-change listener then lights the dot matching the selected position and dims
 * the rest.
 */
package com.zaldador.cocoin.view.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.GuidePagerAdapter;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.GuideItem;

import java.util.ArrayList;

public class ServiceGuide extends AppCompatActivity {

    private LinearLayout indicator;
    /**
     * Shared with GuidePagerAdapter, which is created before this list is filled.
     */
    private ArrayList<GuideItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_guide);


        // --- GOOGLE ANALYTICS ---

        Tracker mTracker = AnalyticsApplication.getTracker();

        mTracker.setScreenName("ServiceGuide");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // ------------------------

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GuidePagerAdapter adapter = new GuidePagerAdapter(this, items);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        indicator = (LinearLayout) findViewById(R.id.indicator);

        // Looks up title1..title5, content1..content5 and guide_img1..guide_img5 by name;
        // getIdentifier returns 0 for a name that does not exist.
        for (int i = 1; i <= 5; i++) {

            View view = null;
            if (inflater != null)
                view = inflater.inflate(R.layout.dotimage_service_guide, indicator, false);

            indicator.addView(view);
            items.add(new GuideItem(getResources().getIdentifier("title" + i, "string", getPackageName()),
                    getResources().getIdentifier("content" + i, "string", getPackageName()),
                    getResources().getIdentifier("guide_img" + i, "mipmap", getPackageName())));
        }

        pager.setAdapter(adapter);

        pager.setClipToPadding(false);
        // Raw pixel padding with clipping off lets the neighbouring pages show at both edges.
        pager.setPadding(65, 0, 65, 0);

        // Lit by hand because onPageSelected does not fire for the page shown first.
        indicator.getChildAt(0).findViewById(R.id.indicator_image).setBackgroundResource(R.mipmap.guide_indi_on);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < items.size(); i++) {
                    // The position is taken modulo the item count, so with 5 items position 7
                    // would light dot 2.
                    if (i == position % items.size()) {
                        indicator.getChildAt(i).findViewById(R.id.indicator_image).setBackgroundResource(R.mipmap.guide_indi_on);
                    } else {
                        indicator.getChildAt(i).findViewById(R.id.indicator_image).setBackgroundResource(R.mipmap.guide_indi);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
