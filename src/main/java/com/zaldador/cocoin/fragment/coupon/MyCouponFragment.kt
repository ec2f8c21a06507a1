/*
 * Lists the user's own coupons in pages, purchased ones first and then free ones. onResume clears
 * the shared myCoupons list, resets the paging state and calls loadMyCoupons for the first
 * purchased page. When the user scrolls to the bottom and stops, the next purchased page is
 * requested, until a page reports no more; after that, free coupons are fetched instead. Every
 * load passes myCoupons itself to CouponService, and its callbacks only notify the adapter.
 * onCreateView must run before onResume, which uses the lateinit adapter and inflater.
 */
package com.zaldador.cocoin.fragment.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.CouponAdapter
import com.zaldador.cocoin.api.CouponService
import com.zaldador.cocoin.model.CouponItem
import com.zaldador.cocoin.view.home.CouponDetailActivity

public class MyCouponFragment: Fragment() {

    /**
     * pageNumber counts purchased pages; free pages continue after the free coupons already
     * listed. autoLoad stays true while purchased pages remain.
     */
    private var pageNumber = 0
    /**
     * Also the step between offsets, so page n starts at n × 15.
     */
    private val pageSize = 15
    /**
     * Written by onScroll and read only when scrolling stops.
     */
    private var lastRowVisible = false
    private val myCoupons = ArrayList<CouponItem>()

    private lateinit var listView: ListView
    private lateinit var adapter: CouponAdapter
    private lateinit var noCouponText: TextView
    private var autoLoad = true

    private lateinit var couponLoader: CouponService
    private lateinit var inflater: LayoutInflater

    /**
     * Both the coupon's type and its id go to the detail screen.
     */
    private val onItemClickListener = AdapterView.OnItemClickListener  { parent, view, position, id ->
        // the footer row has no coupon behind it
        if(myCoupons.size > 0 && position < myCoupons.size){
            val intent = Intent(activity, CouponDetailActivity::class.java);
            val detail = myCoupons[position]
            intent.putExtra("type",detail.type)
            intent.putExtra("id",detail.id)
            startActivity(intent);
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        couponLoader = CouponService()
        val rootView = inflater.inflate(R.layout.fragment_coupon_mycoupon, container, false)
        val footerView =  inflater.inflate(R.layout.layout_footer, null)

        noCouponText = rootView.findViewById(R.id.noCoupon) as TextView
        listView = rootView.findViewById(R.id.couponList) as ListView
        listView.addFooterView(footerView)
        listView.divider = null

        adapter = CouponAdapter(activity,myCoupons)
        listView.onItemClickListener = onItemClickListener
        // A load starts only after scrolling goes idle with the last row in view, so each fling
        // gives at most one request.
        listView.setOnScrollListener(object : AbsListView.OnScrollListener{
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lastRowVisible) {
                        if(autoLoad){
                            // Incremented before the request, so the first scroll after the
                            // initial page asks for offset 1 × 15 = 15.
                            pageNumber++
                            couponLoader.loadPurchasedCoupons(myCoupons,pageSize,pageNumber*pageSize, object : CouponService.CouponListCallback{

                                override fun onLoaded(storeList: ArrayList<CouponItem>) {
                                    adapter.notifyDataSetChanged()
                                }

                                override fun onError(errorMessage: String) {
                                    // the page was not loaded: the next scroll asks for it again
                                    pageNumber--
                                }

                                override fun onLoadedPage(storeList: ArrayList<CouponItem>,hasMore: Boolean) {
                                    // Once purchased coupons run out, later scrolls switch to free
                                    // coupons, and the first free batch starts from offset 0.
                                    if(!hasMore){
                                        autoLoad = false
                                        couponLoader.loadFreeCoupons(myCoupons,pageSize,0, object : CouponService.CouponListCallback{
                                            override fun onLoaded(storeList: ArrayList<CouponItem>) {

                                                adapter.notifyDataSetChanged()
                                            }

                                            override fun onError(errorMessage: String) {
                                            }

                                            override fun onLoadedPage(storeList: ArrayList<CouponItem>,hasMore: Boolean) {
                                            }
                                        })
                                    }
                                }
                            })
                        }else{
                            // Free pages continue after the free coupons already listed. For
                            // example, 13 purchased and 1 free coupon listed ask for offset 1.
                            couponLoader.loadFreeCoupons(myCoupons,pageSize,myCoupons.count { it.type == "free" }, object : CouponService.CouponListCallback{
                                override fun onLoaded(storeList: ArrayList<CouponItem>) {
                                    adapter.notifyDataSetChanged()
                                }

                                override fun onError(errorMessage: String) {

                                }

                                override fun onLoadedPage(storeList: ArrayList<CouponItem>,hasMore: Boolean) {
                                }
                            })
                        }
                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // totalItemCount includes the footer row. The loads decide whether data is left.
                lastRowVisible = totalItemCount > 0 &&
                        firstVisibleItem + visibleItemCount >= totalItemCount
            }
        })
        listView.adapter = adapter

        return rootView
    }

    private fun loadMyCoupons(){
        // After onResume, pageNumber is 0, so the first request starts at offset 0.
        couponLoader.loadPurchasedCoupons(myCoupons,pageSize,pageNumber*pageSize,object : CouponService.CouponListCallback{

            override fun onLoaded(storeList: ArrayList<CouponItem>) {
                adapter.notifyDataSetChanged()
            }

            override fun onError(errorMessage: String) {

            }

            override fun onLoadedPage(storeList: ArrayList<CouponItem>,hasMore: Boolean) {
                // While purchased pages remain, autoLoad stays true and later scrolls keep
                // fetching them.
                if(!hasMore){
                    autoLoad = false
                    // The free request size is 14 minus the size of the storeList given to
                    // onLoadedPage. For example, a storeList of 5 asks for 9 free coupons,
                    // starting at offset 0.
                    couponLoader.loadFreeCoupons(myCoupons,14-storeList.size,0, object : CouponService.CouponListCallback{
                        override fun onLoaded(storeList: ArrayList<CouponItem>) {
                            adapter.notifyDataSetChanged()
                            // The empty-list text is set only here, after the first pass's free
                            // load. Scroll loads never change it.
                            if(myCoupons.size == 0){
                                noCouponText.visibility = View.VISIBLE
                            }else{
                                noCouponText.visibility = View.GONE
                            }
                        }

                        override fun onError(errorMessage: String) {

                        }

                        override fun onLoadedPage(storeList: ArrayList<CouponItem>,hasMore: Boolean) {
                        }
                    })
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Clearing first keeps a resume from appending a second copy of the rows; paging starts over.
        myCoupons.clear()
        // The adapter is told about the cleared list before the reload, so it never draws rows
        // that are gone.
        adapter.notifyDataSetChanged()
        pageNumber = 0
        autoLoad = true
        loadMyCoupons()
        // Uses the inflater saved in onCreateView. Its context is cast to Activity to report the
        // screen name.
        FirebaseAnalytics.getInstance(this.inflater.context).setCurrentScreen(this.inflater.context as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
    }
}
