/*
 * Builds the store menu: onCreateView inflates the layout, applies the shared typeface to the
 * title and attaches one click listener to each of the five rows. The listener switches on the
 * clicked view's id: the cash-out, telecom and Google Play rows start their own activities, while
 * the convenience-store and cafe rows only show a "Coming soon" toast.
 */
package com.zaldador.cocoin.fragment.menu

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.StoreApi
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.view.store.CashOut
import com.zaldador.cocoin.view.store.GooglePlay
import com.zaldador.cocoin.view.store.Telecom

class StoreFragment : Fragment() {
    private lateinit var cashOutLayout: LinearLayout
    private lateinit var convenienceStoreLayout: LinearLayout
    private lateinit var telecomLayout: LinearLayout
    private lateinit var googlePlayLayout: LinearLayout
    private lateinit var cafeLayout: LinearLayout
    private lateinit var titleText: TextView
    private lateinit var storeApi: StoreApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        storeApi = StoreApi()
        val view = inflater.inflate(R.layout.fragment_store, container, false)
        titleText = view.findViewById(R.id.title) as TextView
        titleText.typeface = AnalyticsApplication.typeface
        cashOutLayout = view.findViewById(R.id.cashOut) as LinearLayout
        convenienceStoreLayout = view.findViewById(R.id.convenienceStore) as LinearLayout
        telecomLayout = view.findViewById(R.id.telecom) as LinearLayout
        googlePlayLayout = view.findViewById(R.id.googlePlay) as LinearLayout
        cafeLayout = view.findViewById(R.id.cafe) as LinearLayout
        // clickListener is a property initialized when the fragment is constructed, so it already
        // exists when onCreateView attaches it here.
        cashOutLayout.setOnClickListener(clickListener)
        convenienceStoreLayout.setOnClickListener(clickListener)
        telecomLayout.setOnClickListener(clickListener)
        googlePlayLayout.setOnClickListener(clickListener)
        cafeLayout.setOnClickListener(clickListener)
        return view
    }

    /**
     * A single listener serves all rows; a view id without a branch does nothing.
     */
    private val clickListener = View.OnClickListener { view: View ->
        when (view.id) {
            R.id.cashOut -> {
                val intent = Intent(activity, CashOut::class.java)
                startActivity(intent)
            }
            R.id.convenienceStore -> {
                // This row keeps its listener but has no screen yet, so a tap only shows a short
                // toast; the cafe row behaves the same way.
                Toast.makeText(context, "Coming soon", Toast.LENGTH_SHORT).show()
            }
            R.id.telecom -> {
                val intent = Intent(activity, Telecom::class.java)
                startActivity(intent)
            }
            R.id.googlePlay -> {
                val intent = Intent(activity, GooglePlay::class.java)
                startActivity(intent)
            }
            R.id.cafe -> {
                Toast.makeText(context, "Coming soon", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
