/*
 * Lists coupons the user can get and opens the detail screen for one that is not yet used.
 * onCreateView builds the list with a footer row and an ImageListAdapter over couponItems. Each
 * onResume clears that list and requests it again from AdApi.loadCoupons, which receives the same
 * couponItems instance. Clicks map list positions straight to couponItems indexes, so taps on the
 * footer row or past the end are ignored.
 */
package com.zaldador.cocoin.fragment.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.ImageListAdapter
import com.zaldador.cocoin.api.AdApi
import com.zaldador.cocoin.api.StoreListener
import com.zaldador.cocoin.model.ApiError
import com.zaldador.cocoin.model.CouponDetail

class GetCouponFragment : Fragment() {

    private lateinit var listView : ListView
    private lateinit var adapter: ImageListAdapter
    /**
     * A val shared by the adapter and loadCoupons. It is never replaced, only cleared here, so
     * both always work on the same instance.
     */
    private val couponItems: ArrayList<CouponDetail> = ArrayList()
    private lateinit var couponListService: AdApi
    private lateinit var inflater: LayoutInflater

    override fun onResume() {
        super.onResume()
        // The list is cleared before reloading on every resume, so returning from the detail
        // screen does not duplicate rows; the list is told at once.
        couponItems.clear()
        adapter.notifyDataSetChanged()
        loadCouponList()
        // inflater is assigned in onCreateView, which must run before this. Its context is cast to
        // Activity to report the screen name.
        FirebaseAnalytics.getInstance(this.inflater.context).setCurrentScreen(this.inflater.context as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        couponListService = AdApi()

        val rootView = inflater.inflate(R.layout.fragment_coupon_getacoupon, container, false)
        val footerView =  inflater.inflate(R.layout.layout_footer, null)

        listView = rootView.findViewById(R.id.getacoupon_listview) as ListView

        listView.addFooterView(footerView)
        listView.divider = null

        adapter = ImageListAdapter(activity, couponItems)

        listView.adapter= adapter

        listView.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // the footer row has no coupon behind it
                if (couponItems.size > 0 && position < couponItems.size){
                    val couponItem: CouponDetail = couponItems[position]
                    // Used coupons stay in the list, but a tap on one does nothing.
                    if(!couponItem.isUsed) {
                        val intent = Intent(activity, CouponDetailTab::class.java)
                        // CouponDetailTab reads this "id" extra and falls back to 0 when it is
                        // missing.
                        intent.putExtra("id", couponItem.id)
                        startActivity(intent)
                    }
                }
            }
        }
        return rootView
    }

    private fun loadCouponList(){
        couponListService.loadCoupons("cpp",couponItems,object: StoreListener {
            override fun onListLoaded(storeList: ArrayList<*>?) {
                // storeList is ignored here. The rows come from the couponItems list that was
                // handed to the loader.
                adapter.notifyDataSetChanged()
            }

            override fun onError(errorMessage: String) {

            }

            override fun onDetailLoaded(detail: ApiError) {
            }
        })
    }
}
