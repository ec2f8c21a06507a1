/*
 * Lists contents for the code "002002" as rows of two items, with an ad in the second slot of a
 * row that has only one item. The first request, made when the view is built, returns admobRate,
 * the ad pool under adData and the first five items. loadAds stores the pool and passes those
 * items to loadContents. Each idle scroll that ends at the bottom asks for the next five at offset
 * pageNumber * 5. A failed page request rolls pageNumber back, so the same page is asked for
 * again. Rows go into contentsList, which the adapter shares, and notifyAdapter redraws them.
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

class ContentsListFragment : Fragment(), AbsListView.OnScrollListener {

    private lateinit var contentsApi: ContentsApi
    /**
     * Page 0 comes from onCreateView; scroll requests use 1, 2, … giving offsets 5, 10, ….
     */
    private var pageNumber: Int = 0

    private lateinit var handler: Handler

    private var adsLoaded = false
    /**
     * Fractional ad budget: it grows by admobRate per ad slot and drops by 1 per native ad placed.
     */
    private var adCounter: Double = 0.0

    private lateinit var itemList: ArrayList<BannerData>
    private lateinit var contentsList: ArrayList<ContentData>
    private lateinit var adList: ArrayList<AdData>

    private lateinit var contentListAdapter: ContentListAdapter

    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    /**
     * Written by onScroll and read by onScrollStateChanged.
     */
    private var atListEnd: Boolean = false
    /**
     * Guards against overlapping requests; both callbacks clear it on success and on error.
     */
    private var loading: Boolean = false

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
        // Offset 0, count 5; this call's response is the only one whose ad data is read.
        contentsApi.fetchContents(0, 5, true, true, null, "002002") { error, response ->
            loading = false
            error?.let {
            } ?: run {
                // Must come before loadAds, whose loadContents call uses admobRate for the first
                // ad slot.
                admobRate = response!!.getDouble("admobRate")
                loadAds(response)
            }
        }

        handler = Handler()

        return rootView
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // A fling that stops at the bottom starts at most one request.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListEnd && !loading) {
            pageNumber += 1
            loading = true
            contentsApi.fetchContents(pageNumber * 5, 5, false, false, null, "002002") { error, response ->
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
     * A null thumbnailImagekey becomes an empty note, and landingUrl becomes the name. Any
     * exception goes to Crashlytics and stops the work, leaving adsLoaded false and adding no rows
     * from this response.
     */
    fun loadAds(response: JSONObject?) {
        try {
            val dataArray = response!!.getJSONObject("adData").getJSONArray("data")
            val dataSize = dataArray.length()
            for (i in 0 until dataSize) {
                val json = dataArray.getJSONObject(i)
                val ad = AdData()
                val cpcItem = CpcData()
                ad.setTitle(json.getString("title"))
                ad.setId(json.getInt("id"))
                if (json.getJSONObject("cpc").isNull("thumbnailImagekey")) {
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
    private fun loadContents(array:JSONArray){
        // Steps by 2 so each pass builds one row: 4 items make two full rows, and 5 make a third
        // row whose second slot is left for an ad.
        for (i in 0 until array.length() step 2) {
            val firstContent = array.getJSONObject(i)
            val itemData = ContentData()
            itemData.headline = firstContent.getString("id")
            itemData.body = firstContent.getString("title")
            itemData.advertiser = firstContent.getString("imageKey")
            itemData.callToAction = firstContent.getString("landingUrl")
            itemData.imageUrl = firstContent.getString("code_category")
            contentsList.add(itemData)
            if(i+1 < array.length()) {
                val secondContent = array.getJSONObject(i + 1)
                itemData.price = secondContent.getString("id")
                itemData.iconUrl = secondContent.getString("title")
                itemData.logoUrl = secondContent.getString("imageKey")
                itemData.storeName = secondContent.getString("landingUrl")
                itemData.starRating = secondContent.getString("code_category")
            }else{
                // An ad is placed only when the pooled list has entries.
                if(adList.size != 0) {
                    adCounter += admobRate
                    // With rate 0.7: slots reach 0.7 (pooled), 1.4 (native, 0.4 left), 1.1
                    // (native, 0.1 left), then 0.8 (pooled).
                    if (adCounter >= 1 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                        adCounter -= 1
                        itemData.isReady = true
                        itemData.nativeAd = AnalyticsApplication.getNextNativeAd()
                    } else {
                        // Picks any pooled ad with equal chance; repeats across rows are possible.
                        val rand = Random()
                        val randomNum = rand.nextInt(adList.size)
                        val randomAD = adList[randomNum]
                        itemData.price = randomAD.id.toString()
                        itemData.iconUrl = randomAD.title
                        itemData.logoUrl = randomAD.cpcData.note
                        itemData.storeName = randomAD.cpcData.name
                    }
                    // Tells an ad slot apart from a second item, which would carry its
                    // code_category here.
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
        // inflater's context is the hosting Activity, which setCurrentScreen needs.
        mFirebaseAnalytics.setCurrentScreen(inflater.context as Activity, javaClass.simpleName, javaClass.simpleName)

        super.onResume()
    }
}
