/*
 * Shows a paged list of content items, two per row, with an ad filling any row that lacks a second
 * item. onCreateView builds the list and asks for the first five items together with ad data; its
 * callback takes the response's rate and hands the whole response to loadAds, which fills adList
 * before appending that response's contents. Further pages of five are fetched only when scrolling
 * stops at the list's end, and the loading flag keeps to one request at a time. page, adList and
 * adCredit carry over between pages, so ad choice in later rows depends on earlier ones.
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
import com.zaldador.cocoin.api.ContentsApi
import com.zaldador.cocoin.adapters.ContentListAdapter
import com.zaldador.cocoin.c.model.CpcData
import com.zaldador.cocoin.model.ad.AdData as CpcAdData
import com.zaldador.cocoin.model.AdData
import com.zaldador.cocoin.model.BannerData
import com.zaldador.cocoin.common.AnalyticsApplication
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject

class ContentsFragment2: Fragment(), AbsListView.OnScrollListener {

    private lateinit var contentsApi: ContentsApi

    private lateinit var bannerList:ArrayList<BannerData>
    private lateinit var contentsList:ArrayList<AdData>
    private lateinit var adList: ArrayList<CpcAdData>

    private lateinit var contentListAdapter: ContentListAdapter
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null

    /**
     * Written by onScroll and read when scrolling stops, so the last known position decides
     * whether to fetch.
     */
    private var atBottom = false
    /**
     * True while a request is in flight; blocks a second page request until its callback clears
     * it.
     */
    private var loading = false

    private lateinit var handler: Handler

    /**
     * Page index; the request offset is page * 5, so page 2 asks from item 10.
     */
    private var page = 0

    private var adLoaded = false
    /**
     * Default used until the first response supplies its own rate.
     */
    private var adRate = 0.7
    /**
     * Fractional credit that adRate adds to at each ad row; one native ad is placed per whole
     * unit.
     */
    private var adCredit = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.container = container!!

        contentsApi = ContentsApi()
        bannerList = ArrayList()
        contentsList = ArrayList()
        adList = ArrayList()
        // A view built again lists from the first page.
        page = 0
        contentListAdapter = ContentListAdapter(activity!!, contentsList, "", false)

        val view = inflater.inflate(R.layout.fragment_content_all, container, false)

        val footerView = inflater.inflate(R.layout.layout_footer, null)

        val listView = view.findViewById(R.id.listview) as ListView
        listView.divider = null
        listView.addFooterView(footerView)
        listView.adapter = contentListAdapter
        listView.setOnScrollListener(this)

        // Set before the first request so a scroll during it cannot ask for page 1 ahead of page
        // 0.
        loading = true
        contentsApi.fetchContents(0, 5, true, true, null, "002004") {volleyError: VolleyError?, jsonObject: JSONObject? ->
            loading = false
            if (volleyError == null) {
                // On error nothing is shown, adRate keeps its default, and adList stays empty.
                adRate = jsonObject!!.getDouble("admobRate")
                loadAds(jsonObject)
            }
        }

        handler = Handler()

        return view
    }


    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // The footer counts in totalItemCount; for example first 3, visible 4, total 7 gives true,
        // and an empty list gives false.
        atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(absListView: AbsListView?, scrollState: Int) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom && !loading) {
            // page is advanced before the request so its offset points past what is already shown.
            page += 1
            loading = true
            contentsApi.fetchContents(page * 5, 5, false, false, null, "002004") {volleyError: VolleyError?, jsonObject: JSONObject? ->
                loading = false
                if (volleyError == null) {
                    val contents = jsonObject!!.getJSONArray("data")
                    appendContents(contents)
                    notifyContentsChanged()
                } else {
                    // The same page is asked for again on the next scroll to the end.
                    page -= 1
                }
            }
        }
    }

    /**
     * Must run before contents are appended, or an odd last item finds adList empty and gets no
     * ad.
     */
    fun loadAds(response: JSONObject?) {
        try {
            val adResponse = response!!.getJSONObject("adData").getJSONArray("data")
            for (i in 0 until adResponse.length()) {
                val jsonObj = adResponse.getJSONObject(i)
                val ad = CpcAdData()

                val cpc = CpcData()
                ad.title = jsonObj.getString("title")
                ad.id = jsonObj.getInt("id")
                // A null or missing thumbnail key becomes an empty note.
                if (jsonObj.getJSONObject("cpc").isNull("thumbnailImagekey")) {
                    cpc.note = ""
                } else {
                    cpc.note = jsonObj.getJSONObject("cpc").getString("thumbnailImagekey")
                }
                cpc.name = jsonObj.getJSONObject("cpc").getString("landingUrl")
                ad.cpcData = cpc

                adList.add(ad)
            }

            // Appended only after every ad parses; an exception part way leaves the ads parsed so
            // far in adList and no contents shown.
            val contents = response.getJSONArray("data")
            appendContents(contents)
            notifyContentsChanged()

            adLoaded = true

        } catch (e: Exception) {
            // Any parse failure is logged and swallowed; adLoaded then stays false.
            Crashlytics.logException(e)

        }

    }

    // Contents are paired two per row; a row left without a partner gets an ad instead.
    fun appendContents(jsonArray: JSONArray) {
        // The loop steps by two, so five items give rows (0,1), (2,3) and (4 with an ad).
        val count = jsonArray.length()
        var i = 0
        while (i < count) {
            val data = AdData()
            val jsonObj = jsonArray.getJSONObject(i)
            data.headline = jsonObj.getString("id")
            data.body = jsonObj.getString("title")
            data.advertiser = jsonObj.getString("imageKey")
            data.callToAction = jsonObj.getString("landingUrl")
            data.imageUrl = jsonObj.getString("code_category")
            contentsList.add(data)

            // The second item's fields go into the same AdData, in the other set of properties.
            if (i + 1 < count) {
                val jsonObjSecond = jsonArray.getJSONObject(i + 1)
                data.price = jsonObjSecond.getString("id")
                data.iconUrl = jsonObjSecond.getString("title")
                data.logoUrl = jsonObjSecond.getString("imageKey")
                data.storeName = jsonObjSecond.getString("landingUrl")
                data.starRating = jsonObjSecond.getString("code_category")

            } else if (adList.size != 0) {
                // adRate accumulates until a native ad is due; otherwise a random CPC ad is shown
                adCredit += adRate
                // With rate 0.7 and native ads available, credits run 0.7 (CPC), 1.4 to 0.4
                // (native), 1.1 to 0.1 (native), 0.8 (CPC).
                if (adCredit >= 1 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                    adCredit -= 1
                    data.isReady = true
                    data.nativeAd = AnalyticsApplication.getNextNativeAd()
                } else {
                    val rand = Random()
                    // Uniform pick, so the same CPC ad can repeat across rows.
                    val randomInt = rand.nextInt(adList.size)
                    val ad = adList[randomInt]
                    data.price = ad.id.toString()
                    data.iconUrl = ad.title
                    data.logoUrl = ad.cpcData.note
                    data.storeName = ad.cpcData.name
                }

                // Set for both native and CPC ads, so the row's second half is marked as an ad
                // either way.
                data.starRating = "AD"
            }

            i += 2
        }
    }

    private fun notifyContentsChanged() {
        // Called after each append so the adapter redraws with the new rows.
        contentListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // Reports the class's simple name as the screen; relies on inflater, which onCreateView
        // sets first.
        FirebaseAnalytics.getInstance(inflater.context).setCurrentScreen(inflater.context as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
        super.onResume()
    }

}
