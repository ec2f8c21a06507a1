/*
 * Hosts four custom bottom tabs and a CustomViewPager that stay in step: page swipes update the
 * TabLayout through TabLayoutOnPageChangeListener, and tab taps set the pager's current item and
 * recolor the tab views. onCreate must run initTabs before creating TabPagerAdapter, because the
 * adapter's page count is read from tabLayout.tabCount, which is 4 after initTabs and 0 before it.
 * While alive, the activity is registered with SharedInstanceHolder's instance, and finishLoad,
 * marked @Subscribe, moves the pager when a PushEvent arrives. On each start, if
 * AnalyticsApplication.checkAdRefresh allows it for the current time, up to three native content
 * ads are requested and the loaded list is handed to AnalyticsApplication.nativeAdsSecondary.
 */
package com.zaldador.cocoin.view

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.otto.Subscribe
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeContentAd
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.TabPagerAdapter
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.common.CustomViewPager
import com.zaldador.cocoin.common.ResourceIdSets
import com.zaldador.cocoin.common.SharedInstanceHolder
import com.zaldador.cocoin.event.PushEvent

class MainView : AppCompatActivity() {

    private var tabLayout: TabLayout? = null
    private var viewPager: CustomViewPager? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * These three arrays hold each tab's root view, title and icon by tab position 0 to 3. Only
     * initTabs fills them, and the tab listeners look entries up by tab.position.
     */
    private val tabViews = arrayOfNulls<View>(4)
    private val tabTitles = arrayOfNulls<TextView>(4)
    private val tabIcons = arrayOfNulls<ImageView>(4)
    private var adLoader: AdLoader? = null
    /**
     * Replaced by a new list on each ad load; the loader callback adds to whichever list the field
     * holds when that callback runs.
     */
    private var nativeAds: ArrayList<NativeContentAd> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This registration and the unregister in onDestroy bracket the period in which finishLoad
        // can be called.
        SharedInstanceHolder.getInstance().register(this)

        tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        tabLayout!!.setPadding(0, 0, 0, 0)
        initTabs()

        viewPager = findViewById<View>(R.id.pager) as CustomViewPager
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout!!.tabCount)
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager!!.adapter = pagerAdapter
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting moves to the page and highlights the tab in orange with the alternate icon.
            // Unselecting restores grey and the normal icon. Reselecting only moves the page.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position
                // tab.position indexes arrays of size 4, so a fifth tab would throw.
                tabTitles[tab.position]!!.setTextColor(resources.getColor(R.color.textOrange))
                tabIcons[tab.position]!!.setImageResource(ResourceIdSets.iconIdsAlt[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tabTitles[tab.position]!!.setTextColor(resources.getColor(R.color.textSearchGrayColor))
                tabIcons[tab.position]!!.setImageResource(ResourceIdSets.iconIds[tab.position])
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position
            }
        })
    }

    override fun onDestroy() {
        SharedInstanceHolder.getInstance().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun finishLoad(mPushEvent: PushEvent) {
        // Maps goToWhere to the page index of the matching tab, e.g. "store" to 2. Any other
        // string, including one that differs only in case, leaves the page unchanged.
        when (mPushEvent.goToWhere) {
            "main" -> viewPager!!.currentItem = 0
            "contents" -> viewPager!!.currentItem = 1
            "store" -> viewPager!!.currentItem = 2
            "more" -> viewPager!!.currentItem = 3
        }
    }

    override fun onStart() {
        super.onStart()
        // checkAdRefresh decides from the current time in milliseconds whether to reload. When it
        // returns false, the list published by an earlier load stays in AnalyticsApplication.
        if (AnalyticsApplication.checkAdRefresh(System.currentTimeMillis())) {
            loadNativeAds()
        }
    }

    private fun initTabs() {
        // Tab 0 is styled as selected here because TabLayout selects the first added tab before
        // the selection listener is attached in onCreate, so onTabSelected never runs for it.
        tabViews[0] = layoutInflater.inflate(R.layout.tab_image, null, false)
        tabTitles[0] = tabViews[0]!!.findViewById<View>(R.id.text) as TextView
        tabIcons[0] = tabViews[0]!!.findViewById<View>(R.id.image) as ImageView
        tabTitles[0]!!.setTextColor(resources.getColor(R.color.textOrange))
        tabTitles[0]!!.setText(R.string.tab_home)
        tabIcons[0]!!.setImageResource(ResourceIdSets.iconIdsAlt[0])
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabViews[0]))

        tabViews[1] = layoutInflater.inflate(R.layout.tab_image, null, false)
        tabTitles[1] = tabViews[1]!!.findViewById<View>(R.id.text) as TextView
        tabIcons[1] = tabViews[1]!!.findViewById<View>(R.id.image) as ImageView
        tabTitles[1]!!.setText(R.string.tab_content)
        tabIcons[1]!!.setImageResource(ResourceIdSets.iconIds[1])
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabViews[1]))

        tabViews[2] = layoutInflater.inflate(R.layout.tab_image, null, false)
        tabTitles[2] = tabViews[2]!!.findViewById<View>(R.id.text) as TextView
        tabIcons[2] = tabViews[2]!!.findViewById<View>(R.id.image) as ImageView
        tabTitles[2]!!.setText(R.string.tab_store)
        tabIcons[2]!!.setImageResource(ResourceIdSets.iconIds[2])
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabViews[2]))

        tabViews[3] = layoutInflater.inflate(R.layout.tab_image, null, false)
        tabTitles[3] = tabViews[3]!!.findViewById<View>(R.id.text) as TextView
        tabIcons[3] = tabViews[3]!!.findViewById<View>(R.id.image) as ImageView
        tabTitles[3]!!.setText(R.string.tab_setting)
        tabIcons[3]!!.setImageResource(ResourceIdSets.iconIds[3])
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabViews[3]))
    }

    private fun loadNativeAds() {
        nativeAds = ArrayList()
        adLoader = AdLoader.Builder(this, getString(R.string.admob_content_id))
                .forContentAd {
                    // This callback runs once per loaded ad. The list is published only when
                    // adLoader reports it is no longer loading, so a batch is handed over after
                    // its last ad arrives, e.g. after the third of three.
                    nativeAds.add(it)
                    if (!adLoader!!.isLoading) {
                        AnalyticsApplication.nativeAdsSecondary = nativeAds
                    }
                }
                .withAdListener(MainViewAdListener())
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
        // Requests at most three ads in one call. Fewer callbacks arrive if fewer ads are filled,
        // and load failures go to MainViewAdListener.
        adLoader!!.loadAds(AdRequest.Builder().build(), 3)
    }

    companion object {
        /**
         * Inherits every AdListener callback unchanged, so load failures and ad clicks cause no
         * action here.
         */
        internal class MainViewAdListener : AdListener() {}
    }
}
