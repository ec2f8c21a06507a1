/*
 * Shows "cpi" ads from AdApi between a header and a footer, and opens a dialog or the information
 * screen when an item is tapped. The list arrives through a StoreListener callback. That callback
 * builds the adapter and keeps the same list object in coinDirectList for click handling. A Realm
 * instance opened in onCreate is handed to each CoinDirectDialog and closed in onDestroy.
 */
package com.zaldador.cocoin.view.home

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.CpiAdapter
import com.zaldador.cocoin.api.AdApi
import com.zaldador.cocoin.api.StoreListener
import com.zaldador.cocoin.binding.ListScreenBinding
import com.zaldador.cocoin.dialog.CoinDirectDialog
import com.zaldador.cocoin.model.ApiError
import com.zaldador.cocoin.model.CoinDirectData
import com.zaldador.cocoin.c.model.RealmConfig
import com.zaldador.cocoin.view.settings.MyInformationManagement
import io.realm.Realm

class CoinDirectActivity : AppCompatActivity() {

    private lateinit var binding : ListScreenBinding
    private lateinit var adapter: CpiAdapter
    private lateinit var dataSource: AdApi
    private lateinit var realm: Realm
    /**
     * Starts empty, so taps before the list loads match no item and do nothing.
     */
    private var coinDirectList:ArrayList<CoinDirectData> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_coindirect)
        // Closed in onDestroy, so the dialogs that receive this instance should not outlive the
        // activity.
        realm = Realm.getInstance(RealmConfig.config)
        dataSource = AdApi()

        val footerView = layoutInflater.inflate(R.layout.layout_footer, null, false)
        val headerView = layoutInflater.inflate(R.layout.activity_coindirect_header, null, false)

        binding.listView.addFooterView(footerView)

        binding.listView.addHeaderView(headerView)

        footerView.isClickable = false

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.listView.setDivider(null)

        // The error and detail callbacks are empty, so a failed load leaves only the header and
        // footer showing.
        dataSource.loadAds("cpi", object: StoreListener {

            override fun onDetailLoaded(data: ApiError) {

            }

            override fun onError(error: String) {

            }

            override fun onListLoaded(list: ArrayList<*>) {
                // The cast is unchecked, and the adapter and coinDirectList share this one list
                // object.
                adapter = CpiAdapter(this@CoinDirectActivity, list as ArrayList<CoinDirectData>)

                coinDirectList = list

                binding.listView.adapter = adapter

                adapter.notifyDataSetChanged()
            }
        })

        binding.listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                // Position 0 is the header view
                val index = position - 1
                // position > 0 excludes the header (index -1), and index < size excludes the footer
                // (index == size).
                if (index < coinDirectList.size && position > 0 && coinDirectList[index].adJson != null) {
                    // isNull is true for a missing or null "adactivitylog". Items with adJson
                    // return either way and never open the information screen.
                    if (coinDirectList[index].adJson!!.isNull("adactivitylog")) {
                        CoinDirectDialog(this@CoinDirectActivity, realm, coinDirectList[index]).show()
                    }

                    return
                }

                // Items without adJson whose isUse is false open MyInformationManagement.
                if (index < coinDirectList.size && position > 0 && !coinDirectList[index].isUse) {
                    // For example, with three items, position 2 gives index 1; if that item has no
                    // adJson and isUse is false, this screen opens.
                    val mmInfoIntent = Intent(this@CoinDirectActivity, MyInformationManagement::class.java)

                    startActivity(mmInfoIntent)
                }
            }
        }
    }

    override fun onDestroy() {
        realm.close()

        super.onDestroy()
    }
}
