/*
 * Shows a list of contents under a sliding banner header. The fetch made when the view is created
 * supplies banners, ad entries and the first contents. Each further fetch, made when a scroll
 * comes to rest at the list's end, adds a page of five. Contents are packed two per row into the
 * list given to the adapter, and a row left with one content gets an ad in its second slot. A
 * background thread advances the banner every 2.5 seconds through a main-thread handler; onStop
 * clears its flag and onStart starts a fresh thread once banners have loaded.
 */
package com.zaldador.cocoin.fragment.contents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.ContentListAdapter
import com.zaldador.cocoin.api.ContentsApi
import com.zaldador.cocoin.c.model.CpcData
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.model.AdData
import com.zaldador.cocoin.model.BannerData
import com.zaldador.cocoin.view.WebViewer

import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

class ContentsBannerFragment : Fragment(), AbsListView.OnScrollListener {

    /**
     * Set by onScroll when the last visible position reaches the item count, and read when
     * scrolling stops.
     */
    private var reachedEnd = false
    /**
     * True from the start of a fetch until its callback runs, so scroll events start no second
     * fetch in the meantime.
     */
    private var loadingMore = false
    /**
     * Number of the last requested page; the offset sent is pageIndex * 5.
     */
    private var pageIndex = 0

    private lateinit var handler: Handler
    private lateinit var thread: Thread
    /**
     * Loop condition of the slide thread, which is never interrupted, so clearing this ends the
     * thread only after its current 2.5 s sleep.
     */
    private var autoSlideRunning = false

    /**
     * Set only at the end of a successful applyResponse, and it gates the restart in onStart.
     */
    private var bannersLoaded = false

    private lateinit var bannerImage: ImageView
    private lateinit var bannerTextView: TextView
    private lateinit var bannerLayout: FrameLayout
    private lateinit var indicator: LinearLayout

    /**
     * Written by the slide thread and read by the banner click to pick the landing URL.
     */
    private var currentBannerIndex = 0
    /**
     * Replaced by the server's admobRate on the first response; it is the share of ad slots meant
     * for native ads.
     */
    private var adRate = 0.7
    /**
     * Running total of adRate; each whole unit spent gives one slot to a native ad.
     */
    private var adCredit = 0.0

    private lateinit var contentsApi: ContentsApi
    private lateinit var bannerList: ArrayList<BannerData>
    private lateinit var contentsList: ArrayList<AdData>
    private lateinit var adList: ArrayList<com.zaldador.cocoin.model.ad.AdData>
    private lateinit var contentListAdapter: ContentListAdapter
    private lateinit var inflater: LayoutInflater
    private lateinit var container: ViewGroup
    private var className = this.javaClass.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        this.inflater = inflater
        // The !! throws if there is no parent view; the container is kept to inflate the indicator
        // dots in applyResponse.
        this.container = container!!

        this.contentsApi = ContentsApi()
        this.bannerList = ArrayList()
        this.contentsList = ArrayList()
        this.adList = ArrayList()
        // A view built again lists from the first page.
        this.pageIndex = 0

        this.contentListAdapter = ContentListAdapter(this.context!!, this.contentsList, "", true)

        val view = inflater.inflate(R.layout.fragment_content_all, container, false)

        // Inflated without a parent because the list attaches it as a header.
        val bannerView = inflater.inflate(R.layout.content_banner2, null)
        this.bannerImage = bannerView.findViewById<View>(R.id.image) as ImageView
        this.bannerTextView = bannerView.findViewById<View>(R.id.title) as TextView
        this.bannerLayout = bannerView.findViewById<View>(R.id.content) as FrameLayout

        val footerView = inflater.inflate(R.layout.layout_footer, null)

        val listView = view.findViewById<View>(R.id.listview) as ListView
        listView.setDivider(null)
        // Header and footer take list positions, so they count in totalItemCount in onScroll.
        listView.addHeaderView(bannerView)
        listView.addFooterView(footerView)
        listView.adapter = contentListAdapter

        this.indicator = bannerView.findViewById<View>(R.id.indicator) as LinearLayout
        listView.setOnScrollListener(this)

        // The first request asks for offset 0 and five contents; loadingMore holds off scroll
        // paging until it answers.
        loadingMore = true
        contentsApi.fetchContents(0, 5, true, true, null, null)
        { error, result ->
            loadingMore = false
            if (error == null) {
                // Set before applyResponse, so appendContents already uses the server's rate for
                // the first page.
                adRate = result!!.getDouble("admobRate")
                applyResponse(result)
            }
        }

        this.bannerImage.setOnClickListener {
            val intent = Intent(activity, WebViewer::class.java)

            val banner: BannerData
            // Fails while no banners are loaded; the exception is logged and the click does
            // nothing.
            try {
                banner = bannerList[currentBannerIndex]
            } catch (e: Exception) {
                Crashlytics.logException(e)
                return@setOnClickListener
            }

            intent.putExtra("type", "content")
            intent.putExtra("URL", banner.landUri)

            // The hit's callback is empty, so its outcome does not affect opening the page.
            contentsApi.sendHit(banner.id.toString(), { _, _ -> })

            activity!!.startActivity(intent)
        }

        // Created on the thread running onCreateView, so banner updates posted to it run on the
        // main thread.
        this.handler = Handler()

        return view
    }

    override fun onStart() {
        super.onStart()
        // Restarts the slide that onStop stopped, but only once banners exist.
        if (bannersLoaded) {
            startAutoSlide()
        }
    }

    private fun startAutoSlide() {
        autoSlideRunning = true
        thread = Thread {
            // Banner 0 is already shown by applyResponse, so the first tick shows 1; with three
            // banners the order is 1, 2, 0, 1.
            var bannerPos = 0
            // A thread left over from an earlier start ends once a newer one has taken its place.
            while (autoSlideRunning && thread === Thread.currentThread()) {
                try {
                    Thread.sleep(2500)
                    // With no banners the thread keeps sleeping and posts nothing.
                    if (bannerList.size < 1) continue
                    if (bannerPos >= bannerList.size - 1) {
                        bannerPos = 0
                    } else {
                        bannerPos++
                    }
                    currentBannerIndex = bannerPos
                    // showBanner posts to the handler again, so each change passes through it
                    // twice.
                    handler.post { showBanner(bannerPos) }
                } catch (e: InterruptedException) {
                    Crashlytics.logException(e)
                }
            }
        }
        thread.start()
    }

    private fun stopAutoSlide() {
        autoSlideRunning = false
    }

    override fun onStop() {
        super.onStop()
        stopAutoSlide()
    }

    override fun onScroll(absListView: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Example: with 14 items, header and footer included, first visible 10 and 4 visible gives
        // 14 ≥ 14, so the end is reached; an empty list never counts.
        reachedEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(absListView: AbsListView?, scrollState: Int) {
        // Acting only when the scroll settles gives at most one fetch per rest at the end.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && reachedEnd && !loadingMore) {
            ++pageIndex
            loadingMore = true
            // Page 1 asks for offset 5, page 2 for offset 10, five contents each.
            contentsApi.fetchContents(pageIndex * 5, 5, false, false, null, null)
            { error, result ->
                loadingMore = false
                if (error == null) {
                    // Paged responses are read only for contents; banners and ads come from the
                    // first response alone.
                    val jsonArray = result!!.getJSONArray("data")
                    appendContents(jsonArray)
                    refreshContentList()
                } else {
                    // The same page is asked for again on the next scroll to the end.
                    --pageIndex
                }
            }
        }
    }

    fun applyResponse(response: JSONObject?) {
        // Any missing key or bad value jumps to the catch, which skips every later step, including
        // starting the slide and setting bannersLoaded.
        try {
            val contentsBannerData = response!!.getJSONObject("contentsBannerData")
            val bannerArray = contentsBannerData.getJSONArray("data")
            for (i in 0 until bannerArray.length()) {
                val banner = BannerData()

                val bannerJSON = bannerArray.getJSONObject(i)

                banner.id = bannerJSON.getInt("id")
                banner.title = bannerJSON.getString("title")

                banner.imageUrl = bannerJSON.getString("imageKey")
                banner.landUri = bannerJSON.getString("landingUrl")

                this.bannerList.add(banner)

                // One dot per banner, so indicator child j stands for banner j in showBanner.
                val dot = inflater.inflate(R.layout.dotimage_banner, this.container, false)
                this.indicator.addView(dot)
            }

            // With no banners the lookup in showBanner fails and is logged there, and parsing goes
            // on.
            showBanner(0)

            val fullAdData = response.getJSONObject("adData").getJSONArray("data")//cpc
            for (i in 0 until fullAdData.length()) {
                val adData = fullAdData.getJSONObject(i)//cpc
                val data = com.zaldador.cocoin.model.ad.AdData()
                val cpcData = CpcData()
                data.title = adData.getString("title")
                data.id = adData.getInt("id")

                // A null thumbnail key becomes an empty note.
                if (adData.getJSONObject("cpc").isNull("thumbnailImagekey")) {
                    cpcData.note = ""
                } else {
                    cpcData.note = adData.getJSONObject("cpc").getString("thumbnailImagekey")
                }

                cpcData.name = adData.getJSONObject("cpc").getString("landingUrl")

                data.cpcData = cpcData

                adList.add(data)
            }

            // Ads are parsed before contents because appendContents draws on adList for a lone
            // last content.
            val jsonArray = response.getJSONArray("data")
            appendContents(jsonArray)
            refreshContentList()

            startAutoSlide()

            bannersLoaded = true
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    // Each row holds two contents; a lone last content gets an ad in its second slot.
    fun appendContents(jsonArray: JSONArray) {
        // Example: five contents give rows (0,1), (2,3) and (4, ad) as index steps 0, 2, 4.
        val length = jsonArray.length()
        var index = 0
        while (index < length) {
            val firstContent = jsonArray.getJSONObject(index)
            val item = AdData()
            // The first content fills headline, body, advertiser, callToAction and imageUrl; a
            // second fills price, iconUrl, logoUrl, storeName and starRating.
            item.headline = firstContent.getString("id")
            item.body = firstContent.getString("title")
            item.advertiser = firstContent.getString("imageKey")
            item.callToAction = firstContent.getString("landingUrl")
            item.imageUrl = firstContent.getString("code_category")

            contentsList.add(item)

            if (index + 1 < length) {
                val secondContent = jsonArray.getJSONObject(index + 1)
                item.price = secondContent.getString("id")
                item.iconUrl = secondContent.getString("title")
                item.logoUrl = secondContent.getString("imageKey")
                item.storeName = secondContent.getString("landingUrl")
                item.starRating = secondContent.getString("code_category")
            } else {

                // When adList is empty the second slot is left unset.
                if (adList.size != 0) {//cpc 광고용 api 결과값이 있으면 처리
                    // With adRate 0.7 and native ads queued, credit runs 0.7 (cpc), 1.4 to 0.4
                    // (native), 1.1 to 0.1 (native), 0.8 (cpc); with none queued it keeps rising
                    // and every slot gets a cpc ad.
                    adCredit += adRate
                    if (adCredit >= 1 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                        --adCredit
                        item.isReady = true
                        item.nativeAd = AnalyticsApplication.getNextNativeAd()
                    } else {
                        val random = Random()
                        // Drawn uniformly, so the same cpc ad can fill several rows.
                        val randomIndex = random.nextInt(adList.size)

                        val adData = adList.get(randomIndex)

                        item.price = adData.id.toString()
                        item.iconUrl = adData.title
                        item.logoUrl = adData.cpcData.note
                        item.storeName = adData.cpcData.name
                    }

                    // Both kinds of ad are marked with "AD".
                    item.starRating = "AD"
                }
            }

            index += 2
        }
    }

    private fun refreshContentList() {
        contentListAdapter.notifyDataSetChanged()
    }

    private fun showBanner(position: Int) {
        try {
            val banner = bannerList[position]
            handler.post {
                // The block may run after the fragment is detached; it then does nothing.
                if (context == null) return@post
                if (banner.title != null) {
                    bannerLayout.visibility = View.VISIBLE
                    bannerTextView.text = banner.title
                } else {
                    // A banner without a title hides the caption area.
                    bannerLayout.visibility = View.GONE
                    bannerTextView.visibility = View.GONE
                }
                // The image address is the image_url string followed by the banner's image key.
                Glide.with(context).load(this.getString(R.string.image_url) + banner.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bannerImage)

                for (j in 0 until bannerList.size) {
                    // position is always below the size here, so exactly one dot is switched on.
                    if (j == position % bannerList.size) {
                        indicator.getChildAt(j).findViewById<View>(R.id.indicator_image)
                            .setBackgroundResource(R.mipmap.home_indi_on)
                    } else {
                        indicator.getChildAt(j).findViewById<View>(R.id.indicator_image)
                            .setBackgroundResource(R.mipmap.home_indi)
                    }
                }
            }
        } catch (e: Exception) {
            // Only the lookup and the post are inside this try; the posted block runs later,
            // outside it.
            Crashlytics.logException(e)
        }
    }

    override fun onResume() {
        // Reports the class's simple name as the current screen on each resume, casting the
        // inflater's context to an Activity.
        FirebaseAnalytics.getInstance(inflater.context).setCurrentScreen(inflater.context as Activity, className, className);
        super.onResume()
    }

}
