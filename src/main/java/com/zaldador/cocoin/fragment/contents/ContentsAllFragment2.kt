/*
 * Shows contents for the code "002003" in a ListView, two contents to a row, and closes some rows
 * with an ad. onCreateView sets up the list and makes the first request. Its response carries the
 * ad rate, the ad pool and the first page: loadAds fills adList and then hands that page to
 * loadContents. Later pages come through the scroll callbacks. onScroll records whether the bottom
 * is visible, and onScrollStateChanged asks for five more items once scrolling stops there. The
 * shared loading flag allows only one request at a time, and contentsList is the list the adapter
 * draws from, so new rows appear after notifyAdapter.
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
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.ContentListAdapter
import com.zaldador.cocoin.api.ContentsApi
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.model.BannerData
import com.zaldador.cocoin.model.AdData as ContentData
import com.zaldador.cocoin.model.ad.AdData
import com.zaldador.cocoin.c.model.CpcData
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random

class ContentsAllFragment2 : Fragment(), AbsListView.OnScrollListener {

    private lateinit var contentsApi: ContentsApi
    /**
     * Last page asked for; a request's offset is pageNumber * 5, so page 1 starts at item 5.
     */
    private var pageNumber: Int = 0

    private lateinit var handler: Handler

    private var adsLoaded = false
    /**
     * Decides between a native ad and a pooled ad: each ad slot adds admobRate to it, and each
     * native ad used takes 1 off.
     */
    private var adCounter: Double = 0.0

    private lateinit var itemList: ArrayList<BannerData>
    private lateinit var contentsList: ArrayList<ContentData>
    private lateinit var adList: ArrayList<AdData>

    private lateinit var contentListAdapter: ContentListAdapter

    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    private var atListEnd: Boolean = false
    /**
     * True while a request is out, so a second page request waits until the callback clears it,
     * whether or not the call failed.
     */
    private var loading:Boolean = false

    /**
     * Replaced by the first response's admobRate before any row is built.
     */
    private var admobRate: Double = 0.7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.container = container!!

        contentsApi = ContentsApi()

        itemList = ArrayList()
        contentsList = ArrayList()
        adList = ArrayList()
        // A view built again lists from the first page.
        pageNumber = 0

        contentListAdapter = ContentListAdapter(activity!!, contentsList, "", false)

        val rootView = inflater.inflate(R.layout.fragment_content_all, container, false)

        val footer = inflater.inflate(R.layout.layout_footer, null)

        val listView = rootView.findViewById<ListView>(R.id.listview)
        listView.setDivider(null)
        listView.addFooterView(footer)
        listView.adapter = contentListAdapter
        listView.setOnScrollListener(this)

        loading = true
        // If this first call fails, adList is never filled, so rows built later get no pooled ads.
        contentsApi.fetchContents(0, 5, true, true, null, "002003") { error, response ->
            loading = false
            error?.let {
            } ?: run {
                // Set before loadAds because loadContents reads it for the first page's ad slot.
                admobRate = response!!.getDouble("admobRate")
                loadAds(response)
            }
        }

        handler = Handler()

        return rootView
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // For example, 10 first visible + 5 visible >= 15 items means the end is showing; an empty
        // list never counts.
        atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListEnd && !loading){
            pageNumber += 1
            loading = true
            contentsApi.fetchContents(pageNumber * 5, 5, false, false, null, "002003") { error, response ->
                loading = false
                error?.let {
                    // The same page is asked for again on the next scroll to the end.
                    pageNumber -= 1
                } ?: run {
                    val dataArray = response!!.getJSONArray("data")
                    loadContents(dataArray)
                    notifyAdapter()
                }
            }
        }

    }

    /**
     * Each adData entry becomes an AdData whose note is the CPC thumbnail key (empty when null)
     * and whose name is the landing URL; the response's own data then becomes rows. An exception
     * is logged and ends the parse: ads read before it stay in adList, but no rows come from this
     * response.
     */
    fun loadAds(response: JSONObject?) {
        try {
            val dataArray = response!!.getJSONObject("adData").getJSONArray("data")
            val dataSize = dataArray.length()
            for(i in 0 until dataSize){
                val json = dataArray.getJSONObject(i)
                val ad = AdData()
                val cpcItem = CpcData()
                ad.setTitle(json.getString("title"))
                ad.setId(json.getInt("id"))
                if(json.getJSONObject("cpc").isNull("thumbnailImagekey")) {
                    cpcItem.setNote("")
                }else {
                    cpcItem.setNote(json.getJSONObject("cpc").getString("thumbnailImagekey"))
                }
                cpcItem.setName(json.getJSONObject("cpc").getString("landingUrl"))
                ad.setCpcData(cpcItem)

                adList.add(ad)
            }

            val contentsArray:JSONArray = response.getJSONArray("data")
            loadContents(contentsArray)
            notifyAdapter()

            adsLoaded = true
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }

    }

    // Items are paired two per row; an odd last item gets an ad in its second slot.
    fun loadContents(jsonArray: JSONArray){
        // A row's first item fills headline, body, advertiser, callToAction and imageUrl, and the
        // second fills price, iconUrl, logoUrl, storeName and starRating; 5 items give rows (0,1),
        // (2,3) and (4, ad slot).
        for (i in 0 until jsonArray.length() step 2) {
            val firstContent = jsonArray.getJSONObject(i)
            val itemData = ContentData()
            itemData.headline = firstContent.getString("id")
            itemData.body = firstContent.getString("title")
            itemData.advertiser = firstContent.getString("imageKey")
            itemData.callToAction = firstContent.getString("landingUrl")
            itemData.imageUrl = firstContent.getString("code_category")
            contentsList.add(itemData)
            if(i+1 < jsonArray.length()) {
                val secondContent = jsonArray.getJSONObject(i + 1)
                itemData.price = secondContent.getString("id")
                itemData.iconUrl = secondContent.getString("title")
                itemData.logoUrl = secondContent.getString("imageKey")
                itemData.storeName = secondContent.getString("landingUrl")
                itemData.starRating = secondContent.getString("code_category")
            }else{
                // With no pooled ads, an odd last item keeps an empty second slot and no "AD"
                // mark.
                if(adList.size != 0) {
                    // With rate 0.7 and one slot per page: 0.7 gives a pooled ad, 1.4 a native ad
                    // (0.4 left), 1.1 a native ad (0.1 left), 0.8 a pooled ad; with no native ads
                    // queued, the counter just keeps growing.
                    adCounter += admobRate
                    if (adCounter >= 1 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                        adCounter -= 1
                        itemData.isReady = true
                        itemData.nativeAd = AnalyticsApplication.getNextNativeAd()
                    } else {
                        val rand = Random()
                        val randomNum = rand.nextInt(adList.size)
                        val randomAD = adList[randomNum]
                        itemData.price = randomAD.id.toString()
                        itemData.iconUrl = randomAD.title
                        itemData.logoUrl = randomAD.cpcData.note
                        itemData.storeName = randomAD.cpcData.name
                    }
                    // The "AD" mark sits where a real second item would put its code_category.
                    itemData.starRating = "AD"
                }
            }
        }
    }


    private fun notifyAdapter() {
        contentListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // Report this screen to Firebase Analytics.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(inflater.context)
        // Depends on onCreateView having set inflater, and casts its context to the hosting
        // Activity.
        mFirebaseAnalytics.setCurrentScreen(inflater.context as Activity, javaClass.simpleName, javaClass.simpleName)

        super.onResume()
    }
}
