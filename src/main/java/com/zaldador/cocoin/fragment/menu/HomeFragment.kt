/*
 * Shows the home dashboard: a name read from preferences, the user's coin balance, a looping
 * banner carousel with dot indicators, and tiles that open other screens. onCreateView asks the
 * dashboard API for data and passes the fragment itself as the callback. onDashboardLoaded then
 * sets the balance, builds the banner adapter and adds one dot per banner. A background thread
 * posts a message every two seconds to a handler created on the main thread, and the handler
 * advances the carousel one page. onResume reloads only the balance, and onDestroy clears
 * references and interrupts the scroll thread.
 */
package com.zaldador.cocoin.fragment.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.adapters.BannerPagerAdapter
import com.zaldador.cocoin.api.DashboardApi
import com.zaldador.cocoin.binding.CoinScreenBinding
import com.zaldador.cocoin.model.BannerData
import com.zaldador.cocoin.view.home.CoinActivity
import com.zaldador.cocoin.view.home.CoinDirectActivity
import com.zaldador.cocoin.view.home.CouponActivity
import com.zaldador.cocoin.view.home.EventActivity
import com.zaldador.cocoin.view.home.ServiceGuide
import java.lang.ref.WeakReference

/**
 * A simple [Fragment] subclass.
 */
class HomeFragment : Fragment(), DashboardApi.DashboardCallback {
    /**
     * Left empty, so click-tracking results and load errors are ignored by this fragment.
     */
    override fun onClickTracked(tracked: Boolean) {
    }

    override fun onError(error: String) {
    }

    private var bannerAdapter: BannerPagerAdapter? = null
    lateinit var binding: CoinScreenBinding
    private var dashboardApi: DashboardApi? = null
    /**
     * Kept from onCreateView so onDashboardLoaded can inflate dot views and get a context; cleared
     * in onDestroy.
     */
    private var inflater: LayoutInflater? = null
    private var container: ViewGroup? = null
    private val className = javaClass.name
    /**
     * Replaced on each load through this fragment's callback; the page listener reads this list
     * when it computes the current banner index.
     */
    private var banners = java.util.ArrayList<BannerData>()
    private var autoScrollThread: Thread? = null
    private var handler: HomeHandler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.container = container
        //Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mainview, container, false)
        // activity!! requires the fragment to be attached; the name falls back to the default when
        // none is stored.
        val pref = activity!!.getSharedPreferences("User", Context.MODE_PRIVATE)
        binding.nameText.text = pref.getString("name", "cocoin")
        //init
        dashboardApi = DashboardApi()
        // The fragment is its own callback here, so the first load arrives in onDashboardLoaded
        // below, which builds the banners and dots.
        dashboardApi!!.loadDashboard(this)
        //add autoscroll thread for banners
        handler = HomeHandler(this)
        startAutoScroll()

        //add onClick listeners
        binding.coinActivityFrame.setOnClickListener(clickListener)
        binding.coinDirectLayout.setOnClickListener(clickListener)
        binding.couponLayout.setOnClickListener(clickListener)
        binding.eventLayout.setOnClickListener(clickListener)
        binding.serviceGuideLayout.setOnClickListener(clickListener)
        return binding.root
    }

    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            val intent: Intent
            // Chooses the screen by the clicked view's id. Any other id opens CoinActivity, and
            // the coupon screen also gets a "where" extra of "myCoupon".
            when (view?.id) {
                R.id.coinDirect -> intent = Intent(this@HomeFragment.activity, CoinDirectActivity::class.java)
                R.id.coupon -> {
                    intent = Intent(this@HomeFragment.activity, CouponActivity::class.java)
                    intent.putExtra("where","myCoupon")
                }
                R.id.event -> intent = Intent(this@HomeFragment.activity, EventActivity::class.java)
                R.id.service_guide -> intent = Intent(this@HomeFragment.activity, ServiceGuide::class.java)
                else -> intent = Intent(this@HomeFragment.activity, CoinActivity::class.java)
            }
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // This reload uses a separate callback that updates only the balance text, so banners and
        // dots are not rebuilt on each resume.
        dashboardApi!!.loadDashboard(object : DashboardApi.DashboardCallback {
            override fun onClickTracked(tracked: Boolean) {
            }

            override fun onDashboardLoaded(myCoin: String, bannerList: java.util.ArrayList<BannerData>) {
                binding.coinText.text = myCoin

            }

            override fun onError(error: String) {
            }

        })

        // Casts the inflater's context to Activity, so that context must be the hosting activity.
        FirebaseAnalytics.getInstance(inflater!!.context).setCurrentScreen(inflater!!.context as Activity,javaClass.simpleName,javaClass.simpleName)

    }

    private fun startAutoScroll(){
        //banner autoscroll; one thread at a time, since every onCreateView starts one
        autoScrollThread?.interrupt()
        // Loops until interrupted: each pass posts one empty message and then sleeps 2000 ms. An
        // interrupt during the sleep lands in the catch and ends the thread.
        autoScrollThread = Thread(Runnable {
            while (true) {
                try {
                    val message = handler!!.obtainMessage()
                    handler!!.sendMessage(message)
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    return@Runnable
                }
            }
        })
        autoScrollThread!!.start()
    }

    //data load
    override fun onDashboardLoaded(myCoin: String, bannerList: java.util.ArrayList<BannerData>) {
        binding.coinText.text = myCoin
        banners = bannerList

        bannerAdapter = BannerPagerAdapter(inflater!!.context, this.banners)
        // One dot view is appended to the indicator row for each banner, so dot i stands for
        // banner i.
        val count = bannerList.size
        for (i in 0 until count) {
            //Initial indi views
            val indiImage = inflater!!.inflate(R.layout.dotimage_banner, container, false)
            binding.indicatorLayout.addView(indiImage)
        }
        // bind new data
        binding.viewPager.setAdapter(bannerAdapter)
        // Starting at banners.size * 100 puts the pager on banner 0 of the repeating sequence;
        // with 3 banners this is page 300, and 300 % 3 = 0.
        binding.viewPager.setCurrentItem(banners.size * 100)

        // Guarded because with no banners the indicator row has no child at index 0.
        if (banners.size > 0) {
            val imgview = binding.indicatorLayout.getChildAt(0).findViewById<View>(R.id.indicator_image)
            imgview.setBackgroundResource(R.mipmap.home_indi_on)
        }
        //indi change
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                for (i in 0 until banners.size) {
                    // Maps the page back to a banner index, so page 301 with 3 banners lights dot
                    // 1 and dims the other dots.
                    if (i == position % banners.size) {
                        val imgview = binding.indicatorLayout.getChildAt(i).findViewById<View>(R.id.indicator_image)
                        imgview.setBackgroundResource(R.mipmap.home_indi_on)
                    } else {
                        val imgview = binding.indicatorLayout.getChildAt(i).findViewById<View>(R.id.indicator_image)
                        imgview.setBackgroundResource(R.mipmap.home_indi)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        binding.viewPager.setPageTransformer(true, FadePageTransformer)

    }

    /**
     * Cancels the normal slide by shifting each page back by its width times its position, so
     * pages stay in place and cross-fade. Alpha is 1 minus the distance, so position 0.25 gives
     * 0.75, and any page at |position| >= 1 is fully transparent.
     */
    object FadePageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.setTranslationX(page.getWidth() * -position)

            if (position <= -1.0f || position >= 1.0f) {
                page.setAlpha(0.0f)
            } else if (position == 0.0f) {
                page.setAlpha(1.0f)
            } else {
                // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                page.setAlpha(1.0f - Math.abs(position))
            }
        }
    }

    /**
     * Holds the fragment through a weak reference so queued messages do not keep it alive. Each
     * message advances the carousel one page and does nothing once the fragment has been
     * collected.
     */
    private class HomeHandler(homeTab: HomeFragment) : Handler() {
        private val homeTab: WeakReference<HomeFragment>

        init {
            this.homeTab = WeakReference(homeTab)
        }

        override fun handleMessage(msg: Message) {
            val tab = homeTab.get()
            if (tab != null) {
                tab.binding.viewPager.setCurrentItem(tab.binding.viewPager.currentItem + 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        container = null
        inflater = null
        bannerAdapter = null
        dashboardApi = null
        // the scroll thread holds this fragment; it ends with it
        autoScrollThread?.interrupt()
    }


}
