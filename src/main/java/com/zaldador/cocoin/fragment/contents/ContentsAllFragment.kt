/*
 * Shows a paged list of content entries, two per row, and fills the spare half of a row with an
 * ad. onCreateView builds the list and asks for the first five entries. That response also carries
 * admobRate and the ad pool, which loadAds parses before it hands the entries to loadContents.
 * Later, whenever scrolling stops with the end in view and no request is pending,
 * onScrollStateChanged asks for the next five and appends them through loadContents. contentsList
 * is shared with the adapter, so each batch is followed by notifyAdapterChanged, and isLoading
 * stops a second request from starting while one is pending.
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

class ContentsAllFragment : Fragment(), AbsListView.OnScrollListener {
    private lateinit var contentsApi: ContentsApi

    /**
     * Zero-based page of five entries; the request offset is pageIndex * 5, so page 2 starts at
     * entry 10.
     */
    private var pageIndex = 0
    private lateinit var handler: Handler
    private var adsLoaded = false

    /**
     * Running fraction that decides when a lone entry gets a native ad: it grows by admobRate for
     * each lone entry and drops by 1 each time a native ad is used.
     */
    private var adCounter = 0.0
    private lateinit var bannerList: ArrayList<BannerData>
    /**
     * Same instance the adapter reads; each element is one row built from up to two entries.
     */
    private lateinit var contentsList: ArrayList<ContentItem>
    /**
     * Ad pool parsed from the first response's adData; loadContents picks from it at random.
     */
    private lateinit var adList: ArrayList<AdData>
    private lateinit var contentListAdapter: ContentListAdapter
    private lateinit var inflater: LayoutInflater
    private lateinit var container: ViewGroup

    private var isLastItemVisible: Boolean = false
    /**
     * Set before each fetch and cleared in its callback on success and on error alike, so a failed
     * request does not block paging.
     */
    private var isLoading: Boolean = false

    /**
     * Share of lone entries meant to get a native ad; 0.7 holds only until the first response
     * replaces it.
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
        // The adapter keeps this contentsList, so rows added later show after notifyDataSetChanged
        // without a new adapter.
        contentListAdapter = ContentListAdapter(activity!!, contentsList, "", false)

        val view = inflater.inflate(R.layout.fragment_content_all, container, false)
        val footer = inflater.inflate(R.layout.layout_footer, null)
        val listView = view.findViewById<ListView>(R.id.listview)
        listView.divider = null
        // The footer is counted in totalItemCount, so onScroll sees the end only once the footer
        // is on screen.
        listView.addFooterView(footer)

        listView.adapter = contentListAdapter
        listView.setOnScrollListener(this)

        // Holds off scroll paging until the first page returns.
        isLoading = true
        // Offset 0, five entries; only this response is read for admobRate and adData.
        contentsApi.fetchContents(0, 5, true, true, null, "002005") { error: VolleyError?, json: JSONObject? ->
            isLoading = false
            if (error == null) {
                // Read before loadAds so that loadContents already uses the server's rate.
                admobRate = json!!.getDouble("admobRate")
                loadAds(json)
            }
        }


        handler = Handler()


        return view
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // With 3 rows and the footer (total 4), first visible 1 and 3 visible gives 4 >= 4, so the
        // end counts as visible.
        isLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && isLastItemVisible && !isLoading) {
            pageIndex += 1
            isLoading = true
            // With pageIndex 1 this asks for entries 5 to 9.
            contentsApi.fetchContents(pageIndex * 5, 5, false, false, null, "002005") { error: VolleyError?, json: JSONObject? ->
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
                // A null thumbnail key becomes an empty note, because getString would not return
                // null here.
                if (responseObj.getJSONObject("cpc").isNull("thumbnailImagekey")) {
                    cpc.note = ""
                } else {
                    cpc.note = responseObj.getJSONObject("cpc").getString("thumbnailImagekey")
                }
                cpc.name = responseObj.getJSONObject("cpc").getString("landingUrl")
                ad.cpcData = cpc
                adList.add(ad)
            }

            // Entries are loaded only after the ad pool is filled, so a lone last entry on the
            // first page can already get an ad.
            loadContents(json.getJSONArray("data"))
            notifyAdapterChanged()
            adsLoaded = true

        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Walks the entries two at a time. For 5 entries it builds rows from (0,1) and (2,3), and a
     * last row where entry 4 is paired with an ad.
     */
    fun loadContents(jsonArray: JSONArray) {
        val length = jsonArray.length()

        // Each row holds two entries; a lone last entry is paired with an ad
        var index = 0
        while (index < length) {
            var responseObj = jsonArray.getJSONObject(index)

            val item = ContentItem()
            // The first entry's id, title, imageKey, landingUrl and code_category go into the
            // headline, body, advertiser, callToAction and imageUrl slots.
            item.headline = responseObj.getString("id")
            item.body = responseObj.getString("title")
            item.advertiser = responseObj.getString("imageKey")
            item.callToAction = responseObj.getString("landingUrl")
            item.imageUrl = responseObj.getString("code_category")

            contentsList.add(item)
            // The second entry fills the price, iconUrl, logoUrl, storeName and starRating slots
            // in the same order.
            if (index + 1 < length) {
                responseObj = jsonArray.getJSONObject(index + 1)
                item.price = responseObj.getString("id")
                item.iconUrl = responseObj.getString("title")
                item.logoUrl = responseObj.getString("imageKey")
                item.storeName = responseObj.getString("landingUrl")
                item.starRating = responseObj.getString("code_category")
            } else {
                // With an empty ad pool, a lone entry keeps an empty second half and no "AD" mark.
                if (adList.size != 0) {
                    // At rate 0.7 the counter goes 0.7 (pool ad), then 1.4 (native, leaving 0.4),
                    // then 1.1 (native, leaving 0.1). With no native ads available it keeps
                    // growing.
                    adCounter += admobRate
                    if (adCounter >= 1.0 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                        adCounter -= 1.0
                        item.isReady = true
                        item.nativeAd = AnalyticsApplication.getNextNativeAd()
                    } else {
                        val random = Random()
                        // nextInt is safe here because adList.size is above zero in this branch.
                        val randomPosition = random.nextInt(adList.size)
                        val newAd = adList.get(randomPosition)
                        item.price = "" + newAd.id
                        item.iconUrl = newAd.title
                        item.logoUrl = newAd.cpcData.note
                        item.storeName = newAd.cpcData.name
                    }
                    // Marks the second half as an ad, whichever source filled it.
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
        // inflater is set in onCreateView, which runs before onResume. The screen is reported
        // under the class's simple name.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.inflater.context)
        mFirebaseAnalytics.setCurrentScreen(this.inflater.context as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
        super.onResume()
    }
}
