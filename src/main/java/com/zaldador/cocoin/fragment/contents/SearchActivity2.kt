/*
 * Runs a search screen that sends a typed query to ContentsApi and shows the results in a list
 * that loads more pages as the user scrolls. The editor action listener starts a new search: it
 * resets the paging state, swaps in a fresh adapter and loads the first page. onScroll records
 * whether the last row is on screen, and onScrollStateChanged reads that flag to ask for the next
 * page. parseContents adds each page to the shared contentsList, which the current adapter reads
 * from. It sets endReached when a page comes back empty.
 */
package com.zaldador.cocoin.fragment.contents

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.ContentListAdapter
import com.zaldador.cocoin.api.ContentsApi
import com.zaldador.cocoin.binding.SearchScreenBinding
import com.zaldador.cocoin.model.AdData
import org.json.JSONArray
import org.json.JSONObject

class SearchActivity2 : AppCompatActivity(), AbsListView.OnScrollListener {

    lateinit var binding: SearchScreenBinding
    lateinit var imm: InputMethodManager
    private lateinit var contentsApi: ContentsApi
    private lateinit var contentsList: ArrayList<AdData>
    private lateinit var contentListAdapter: ContentListAdapter
    /**
     * Written by onScroll on every scroll event and read when scrolling stops, so it reflects the
     * last position reported.
     */
    private var lastItemVisible: Boolean = false
    /**
     * Set only when a page comes back with no entries, so a short page does not stop paging by
     * itself; each new search clears it.
     */
    private var endReached: Boolean = false
    private var page: Int = 0
    private var query: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        contentsApi = ContentsApi()
        contentsList = ArrayList()
        contentListAdapter = ContentListAdapter(this, contentsList, "", false)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Inflated once and reused as the result-count header for every search, which is why the
        // listener removes it before each new search.
        val searchResultLayout: View = layoutInflater.inflate(R.layout.search_result_layout, null, false)
        binding.noMatchingLayout.visibility = View.GONE

        val footer = layoutInflater.inflate(R.layout.layout_footer, null)

        binding.searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH

        binding.clearButton.setOnClickListener {
            binding.searchEdit.setText("")
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.matchingList.apply {
            divider = null
            addFooterView(footer)
            adapter = contentListAdapter
            setOnScrollListener(this@SearchActivity2)
        }

        binding.searchEdit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
            binding.matchingList.removeHeaderView(searchResultLayout)
            when {
                v.text.isNotEmpty() -> {
                    when (actionId) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            binding.searchText.text = v.text
                            query = v.text.toString()
                            imm.hideSoftInputFromWindow(binding.searchEdit.windowToken, 0)
                            contentsList.clear()
                            page = 0
                            endReached = false
                            // A new adapter is built for each search, but it wraps the same
                            // contentsList, so later pages appended by parseContents show up in
                            // it.
                            contentListAdapter = ContentListAdapter(applicationContext, contentsList, query!!, true)
                            binding.matchingList.adapter = contentListAdapter
                            // The first page is always offset 0 with 6 entries, matching the size
                            // used for later pages.
                            contentsApi.fetchContents(0, 6, false, false, query, "") { error, response ->
                                if (error != null) {
                                    contentsList.clear()
                                    contentListAdapter.notifyDataSetChanged()
                                    binding.searchEdit.setText("")
                                    binding.noMatchingLayout.visibility = View.VISIBLE
                                } else {
                                    val recordsTotal: String = response!!.getString("recordsTotal")
                                    // The total arrives as a string; the count header is added
                                    // only when it is above zero, otherwise the no-match view is
                                    // shown.
                                    if (recordsTotal.toInt() > 0) {
                                        val searchText: TextView = searchResultLayout.findViewById(R.id.search_text)
                                        val resultCount: TextView = searchResultLayout.findViewById(R.id.resultCount)
                                        searchText.text = "'$query'"
                                        resultCount.text = recordsTotal
                                        binding.matchingList.addHeaderView(searchResultLayout)
                                        binding.noMatchingLayout.visibility = View.GONE
                                        handleResponse(response)
                                    } else {
                                        binding.noMatchingLayout.visibility = View.VISIBLE
                                    }
                                    contentListAdapter.notifyDataSetChanged()
                                }
                            }
                            // Returning true consumes the search action; the else branch returns
                            // false so other IME actions keep their default handling.
                            return@OnEditorActionListener true
                        }
                        else -> return@OnEditorActionListener false
                    }
                }
                else -> {
                    // Submitting empty text clears the results and shows the no-match view rather
                    // than searching.
                    contentsList.clear()
                    contentListAdapter.notifyDataSetChanged()
                    binding.searchEdit.setText("")
                    binding.noMatchingLayout.visibility = View.VISIBLE
                    return@OnEditorActionListener true
                }
            }
        })
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // The count includes the header and footer rows the ListView holds. For example,
        // firstVisibleItem 10 with 5 visible and a total of 15 gives 15 >= 15, so the flag becomes
        // true.
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // Loads the next page only once scrolling has settled with the last row on screen. Pages
        // hold 6 entries, so page 2 starts at offset 12.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisible && !endReached) {
            page++
            contentsApi.fetchContents(page * 6, 6, false, false, query, "") { error, response ->
                if (error == null) {
                    val jsonArray = response!!.getJSONArray("data")
                    parseContents(jsonArray)
                    notifyAdapterChanged()
                } else {
                    // The same page is asked for again on the next scroll to the end.
                    page--
                }
            }
        }
    }

    fun handleResponse(response: JSONObject?) {
        try {
            // A missing "data" array or a null response ends up in the catch below and is logged
            // to Crashlytics instead of crashing the activity.
            val data: JSONArray = response!!.getJSONArray("data")
            parseContents(data)
            notifyAdapterChanged()
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    // Each list row holds two entries: the one at an even index and, if present, the one after it.
    private fun parseContents(jsonArray: JSONArray) {
        // An empty array marks the end of paging and adds nothing.
        val length: Int = jsonArray.length()
        if (length == 0) {
            endReached = true
            return
        }
        var i: Int = 0
        while (i < length) {
            val firstContent = jsonArray.getJSONObject(i)
            val adData = AdData()
            // The first entry's fields fill headline through imageUrl and the second's fill price
            // through starRating. For 5 entries this gives rows (0,1), (2,3) and (4), and the last
            // row has only its first half set.
            adData.headline = firstContent.getString("id")
            adData.body = firstContent.getString("title")
            adData.advertiser = firstContent.getString("imageKey")
            adData.callToAction = firstContent.getString("landingUrl")
            adData.imageUrl = firstContent.getString("code_category")
            contentsList.add(adData)
            i++
            if (i != length) {
                val secondContent = jsonArray.getJSONObject(i)
                adData.price = secondContent.getString("id")
                adData.iconUrl = secondContent.getString("title")
                adData.logoUrl = secondContent.getString("imageKey")
                adData.storeName = secondContent.getString("landingUrl")
                adData.starRating = secondContent.getString("code_category")
            }
            // This second step skips past the entry already merged into this row, so the loop
            // moves two entries at a time.
            i++
        }
    }

    private fun notifyAdapterChanged() {
        contentListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // Reports the class's simple name as both the screen name and the screen class each time
        // the activity comes to the front.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, this.javaClass.simpleName, this.javaClass.simpleName)
        super.onResume()
    }
}
