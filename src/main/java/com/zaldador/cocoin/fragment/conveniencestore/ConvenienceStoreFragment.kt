/*
 * Shows a fixed list of convenience-store entries, each store name followed by its entries, above
 * a footer. onCreateView fills the items, hands them to CoinDirectColorAdapter and attaches the
 * click listener; a tap on any row opens ConvenienceStoreDetail with the same extra, whatever the
 * position. The empty message is shown only when the list has no items.
 */
package com.zaldador.cocoin.fragment.conveniencestore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.CoinDirectColorAdapter
import com.zaldador.cocoin.model.CoinDirectColorItem

class ConvenienceStoreFragment: Fragment() {

    private lateinit var listView: ListView
    private lateinit var emptyView: TextView
    private lateinit var adapter: CoinDirectColorAdapter
    private lateinit var inflater: LayoutInflater

    /**
     * Kept as a field, so it outlives each view and must be cleared when the view is rebuilt.
     */
    private val items: ArrayList<CoinDirectColorItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        val view: View? = inflater.inflate(R.layout.fragment_coupon_mycoupon, container, false)
        val footerView = inflater.inflate(R.layout.layout_footer, null)
        // Layout ids come from the coupon screen's layout, which this fragment reuses.
        emptyView = view!!.findViewById(R.id.noCoupon) as TextView
        listView = view.findViewById(R.id.couponList) as ListView
        listView.addFooterView(footerView)

        listView.divider = null

        // Each store name is added alone, followed by four entries for that store. A view made
        // again for the kept fragment starts from an empty list.
        items.clear()
        items.add(CoinDirectColorItem("OXXO"))
        // Every entry uses the same four values; only the store name differs between the two
        // groups.
        items.add(CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"))
        items.add(CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"))
        items.add(CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"))
        items.add(CoinDirectColorItem("123", "OXXO", "$10.00 (USD)", "2,100"))

        items.add(CoinDirectColorItem("7_ELEVEN"))
        items.add(CoinDirectColorItem("123", "7_ELEVEN", "$10.00 (USD)", "2,100"))
        items.add(CoinDirectColorItem("123", "7_ELEVEN", "$10.00 (USD)", "2,100"))
        items.add(CoinDirectColorItem("123", "7_ELEVEN", "$10.00 (USD)", "2,100"))
        items.add(CoinDirectColorItem("123", "7_ELEVEN", "$10.00 (USD)", "2,100"))

        // Built after all items are added, so the adapter starts with the full list.
        adapter = CoinDirectColorAdapter(activity, items)

        listView.adapter = adapter

        // Only the visible case is set; the view otherwise keeps the layout's own visibility.
        if (items.size == 0) {
            emptyView.visibility = View.VISIBLE
        }

        listView.onItemClickListener = itemClickListener
        return view

    }

    private var itemClickListener: AdapterView.OnItemClickListener = object: AdapterView.OnItemClickListener {
        // position and id are not read, so every row leads to the same detail screen.
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            val intent: Intent = Intent(activity, ConvenienceStoreDetail::class.java)
            // Puts the resource id as an Int, not the resolved string.
            intent.putExtra("source", R.string.convenience_title)
            startActivity(intent)
        }

    }

    override fun onResume() {
        // Logged on every resume, not only the first.
        FirebaseAnalytics.getInstance(inflater.context).setCurrentScreen(inflater.context as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
        super.onResume()
    }
}
