/*
 * Same paged two-per-row list as ContentsAllFragment, but it requests category "002001". The first
 * request in onCreateView returns both the opening five entries and the ad settings, which loadAds
 * reads before filling rows. Each later idle scroll with the end visible and no pending request
 * fetches the next five through onScrollStateChanged. loadContents appends rows to the list the
 * adapter shares, and notifyAdapterChanged must follow each batch for the rows to show.
 */
package com.zaldador.cocoin.fragment.contents

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import com.android.volley.VolleyError
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.ContentListAdapter
import com.zaldador.cocoin.api.ContentsApi
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.model.BannerData
import com.zaldador.cocoin.model.AdData as ContentItem
import com.zaldador.cocoin.model.ad.AdData
import com.zaldador.cocoin.c.model.CpcData
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject

class ContentsFragment : Fragment(), AbsListView.OnScrollListener {
    private lateinit var contentsApi: ContentsApi

    /**
     * Page counter; the offset sent is pageIndex * 5, so page 3 begins at entry 15.
     */
    private var pageIndex = 0
    private lateinit var handler: Handler
    private var adsLoaded = false

    /**
     * Carries the leftover native-ad share from one lone entry to the next, across pages as well.
     */
    private var adCounter = 0.0
    private lateinit var bannerList: ArrayList<BannerData>
    /**
     * Shared with contentListAdapter; one element per row of up to two entries.
     */
    private lateinit var contentsList: ArrayList<ContentItem>
    /**
     * Filled once by loadAds; lone entries draw from it at random.
     */
    private lateinit var adList: ArrayList<AdData>
    private lateinit var contentListAdapter: ContentListAdapter
    private lateinit var inflater: LayoutInflater
    private lateinit var container: ViewGroup

    /**
     * Written by onScroll and read when scrolling stops.
     */
    private var isLastItemVisible: Boolean = false
    /**
     * Guards against two requests at once; every callback clears it, whether the request failed or
     * not.
     */
    private var isLoading: Boolean = false

    /**
     * Default rate, overwritten by the first response's admobRate.
     */
    private var admobRate = 0.7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.container = container!!

        contentsApi = ContentsApi()
        bannerList = ArrayList()
        contentsList = ArrayList()
        adList = ArrayList()
        // A view built again lists from the first page.
        pageIndex = 0
        // Holding the same list object lets appended rows appear on notifyDataSetChanged.
        contentListAdapter = ContentListAdapter(activity!!, contentsList, "", false)

        val view = inflater.inflate(R.layout.fragment_content_all, container, false)
        val footer = inflater.inflate(R.layout.layout_footer, null)
        val listView = view.findViewById<ListView>(R.id.listview)
        listView.divider = null
        // Since the footer adds one to totalItemCount, the end is reached when the footer becomes
        // visible.
        listView.addFooterView(footer)

        listView.adapter = contentListAdapter
        listView.setOnScrollListener(this)

        // No scroll request can start before the first page arrives.
        isLoading = true
        // The first request is offset 0 with five entries, and only its response supplies
        // admobRate and adData.
        contentsApi.fetchContents(0, 5, true, true, null, "002001") { error: VolleyError?, json: JSONObject? ->
            isLoading = false
            if (error == null) {
                // Must precede loadAds so the rows on page one use the fetched rate.
                admobRate = json!!.getDouble("admobRate")
                loadAds(json)
            }
        }


        handler = Handler()


        return view
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // For example, first visible 2 with 4 visible and 6 items in total gives 6 >= 6, which
        // counts as the end.
        isLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && isLastItemVisible && !isLoading) {
            pageIndex += 1
            isLoading = true
            // With pageIndex 2 this requests entries 10 to 14.
            contentsApi.fetchContents(pageIndex * 5, 5, false, false, null, "002001") { error: VolleyError?, json: JSONObject? ->
                isLoading = false
                if (error == null) {
                    loadContents(json!!.getJSONArray("data"))
                    notifyAdapterChanged()
                } else {
                    // The same page is asked for again on the next scroll to the end.
                    pageIndex -= 1
                }
            }
        }
    }

    fun loadAds(json: JSONObject?) {
        try {
            val jsonArray = json!!.getJSONObject("adData").getJSONArray("data")
            val adCount = jsonArray.length()

            for (n in 0 until adCount) {
                val responseObj = jsonArray.getJSONObject(n)
                val ad = AdData()
                val cpc = CpcData()

                ad.title = responseObj.getString("title")
                ad.id = responseObj.getInt("id")
                // A null thumbnail key is stored as an empty note.
                if (responseObj.getJSONObject("cpc").isNull("thumbnailImagekey")) {
                    cpc.note = ""
                } else {
                    cpc.note = responseObj.getJSONObject("cpc").getString("thumbnailImagekey")
                }
                cpc.name = responseObj.getJSONObject("cpc").getString("landingUrl")
                ad.cpcData = cpc
                adList.add(ad)
            }

            // Ads are parsed first so the pool is ready when a lone entry needs one.
            loadContents(json.getJSONArray("data"))
            notifyAdapterChanged()
            adsLoaded = true

        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Builds one row per pair of entries. With 3 entries, row one holds entries 0 and 1, and row
     * two holds entry 2 plus an ad.
     */
    private fun loadContents(jsonArray: JSONArray) {
        val length = jsonArray.length()

        // Each row holds two entries; a lone last entry is paired with an ad
        var index = 0
        while (index < length) {
            var responseObj = jsonArray.getJSONObject(index)

            val item = ContentItem()
            // The first entry's fields go into the headline, body, advertiser, callToAction and
            // imageUrl slots.
            item.headline = responseObj.getString("id")
            item.body = responseObj.getString("title")
            item.advertiser = responseObj.getString("imageKey")
            item.callToAction = responseObj.getString("landingUrl")
            item.imageUrl = responseObj.getString("code_category")

            contentsList.add(item)
            // A second entry, when present, fills the price, iconUrl, logoUrl, storeName and
            // starRating slots.
            if (index + 1 < length) {
                responseObj = jsonArray.getJSONObject(index + 1)
                item.price = responseObj.getString("id")
                item.iconUrl = responseObj.getString("title")
                item.logoUrl = responseObj.getString("imageKey")
                item.storeName = responseObj.getString("landingUrl")
                item.starRating = responseObj.getString("code_category")
            } else {
                // Without a pool, the lone entry's second half stays empty and unmarked.
                if (adList.size != 0) {
                    // At rate 0.5 the counter reads 0.5 (pool ad), then 1.0 (native, back to 0).
                    // The native branch also needs nativeAdsSecondary to be non-empty.
                    adCounter += admobRate
                    if (adCounter >= 1.0 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                        adCounter -= 1.0
                        item.isReady = true
                        item.nativeAd = AnalyticsApplication.getNextNativeAd()
                    } else {
                        val random = Random()
                        // adList is known to be non-empty here, so the bound is positive.
                        val randomPosition = random.nextInt(adList.size)
                        val newAd = adList.get(randomPosition)
                        item.price = "" + newAd.id
                        item.iconUrl = newAd.title
                        item.logoUrl = newAd.cpcData.note
                        item.storeName = newAd.cpcData.name
                    }
                    // Tags the second half as an ad for either source.
                    item.starRating = "AD"

                }
            }
            index += 2
        }
    }

    private fun notifyAdapterChanged() {
        contentListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // Relies on onCreateView having set inflater, and reports the class's simple name as the
        // current screen.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.inflater.context)
        mFirebaseAnalytics.setCurrentScreen(this.inflater.context as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
        super.onResume()
    }


}
