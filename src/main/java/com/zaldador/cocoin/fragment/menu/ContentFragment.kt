/*
 * Builds a tabbed content screen. It inflates the layout, styles the title with the app typeface,
 * makes the search button open a search activity, and adds six category tabs. A pager adapter is
 * sized from the tab count. Two listeners keep the pager and the tabs in step in both directions:
 * swiping moves the selected tab, and tapping a tab moves the pager. Every view reference is
 * assigned inside onCreateView, so all of them are null before it runs.
 */
package com.zaldador.cocoin.fragment.menu

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.ContentsPagerAdapter
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.fragment.contents.SearchActivity2

class ContentFragment : Fragment() {
    private var pager: ViewPager? = null
    private var titleView: TextView? = null
    private var searchButton: ImageButton? = null
    private var tabLayout: TabLayout? = null
    private var adapter: ContentsPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_content, container, false)
        titleView = v.findViewById(R.id.title) as TextView
        titleView!!.setTypeface(AnalyticsApplication.typeface)
        searchButton = v.findViewById(R.id.imageButton) as ImageButton
        searchButton!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The fragment's hosting activity is the context for the intent that opens the
                // search screen.
                val searchIntent : Intent= Intent(this@ContentFragment.activity, SearchActivity2::class.java)
                startActivity(searchIntent)
            }
        })

        pager = v.findViewById(R.id.pager) as ViewPager
        tabLayout = v.findViewById(R.id.tabLayout) as TabLayout
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.content_all))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.content_fun))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.content_issue))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.content_sport))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.content_news))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.content_celebrity))
        tabLayout!!.tabGravity = TabLayout.GRAVITY_FILL

        // The adapter is given the tab count, which is 6 here, so it must be built after every
        // addTab call for the pages to match the tabs.
        adapter = ContentsPagerAdapter(childFragmentManager, tabLayout!!.tabCount)
        pager!!.adapter = adapter
        // Swiping the pager updates the selected tab; without this listener the tabs would not
        // follow swipes.
        pager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position){
                    0 -> pager!!.setCurrentItem(0)
                    1 -> pager!!.setCurrentItem(1)
                    2 -> pager!!.setCurrentItem(2)
                    3 -> pager!!.setCurrentItem(3)
                    4 -> pager!!.setCurrentItem(4)
                    5 -> pager!!.setCurrentItem(5)
                    6 -> pager!!.setCurrentItem(6)
                }
                // Moves the pager to the page with the tapped tab's index, so tapping tab 3 shows
                // page 3.
                pager!!.setCurrentItem(tab.position)
                pager!!.getCurrentItem()
            }
        })
        return v

    }

}
