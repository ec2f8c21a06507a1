/*
 * A lock-screen activity drawn over the keyguard that pages through items from LockPresenter. The
 * user drags a button to either side to act on the current item. onCreate attaches and initializes
 * the presenter. setupViews, run on every onStart, rebuilds the pager and listeners. onTouch feeds
 * down, move and up events into a small slide state kept in slideState. onRefresh and onError
 * implement ListCallbacks.
 */
package com.zaldador.cocoin

import android.annotation.SuppressLint
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.crashlytics.android.Crashlytics
import com.zaldador.cocoin.adapters.LockscreenImagePagerAdapter
import com.zaldador.cocoin.binding.HomeScreenBinding
import com.zaldador.cocoin.callbacks.LockPresenter
import com.zaldador.cocoin.callbacks.Callbacks.ListCallbacks
import com.zaldador.cocoin.view.MainView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity2 : AppCompatActivity(), View.OnClickListener, View.OnTouchListener, ListCallbacks {

    /**
     * Gives 24-hour text such as "21:05" for 9:05 pm, which onRefresh passes to the presenter.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
    lateinit var binding: HomeScreenBinding
    private lateinit var currentTime: String
    private lateinit var pagerAdapter: LockscreenImagePagerAdapter
    /**
     * 0 while a touch is in progress and dragging is allowed, 1 after release. dragSlide moves the
     * button only while it is 0.
     */
    private var slideState = 1
    private var firstTouch = true

    /**
     * Created in onCreate, which must run before setupViews, onTouch or onRefresh use it.
     */
    lateinit var mainPresenter: LockPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate to request no transition animation when this screen opens.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.templete_main_page)

        // Lets the window appear over the lock screen and dismiss a non-secure keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)

        mainPresenter = LockPresenter()
        // Passes the activity as both arguments and sets the context before any of the init calls.
        // detachView in onDestroy undoes this attach.
        mainPresenter.attachView(this, this)
        mainPresenter.setContext(this)
        mainPresenter.createToast()
        mainPresenter.initEntries()
        mainPresenter.initNotifier()
        mainPresenter.initRealm()
        mainPresenter.loadPreferences()
        mainPresenter.initAdManager()
        mainPresenter.openEditor()
        mainPresenter.initCodeNames()
    }

    override fun onStart() {
        super.onStart()
        setupViews()
    }

    override fun onDestroy() {
        mainPresenter.detachView()
        super.onDestroy()
    }

    override fun onRefresh() {
        currentTime = timeFormat.format(Date(System.currentTimeMillis()))
        // The result is read by position: 0 date, 1 day of week, 2 am/pm, 3 hour. It must hold at
        // least four entries.
        val dateTimeTexts = mainPresenter.getDateTimeLabels(currentTime)
        binding.dateText.text = dateTimeTexts[0]
        binding.dayOfWeekText.text = dateTimeTexts[1]
        binding.amPmText.text = dateTimeTexts[2]
        binding.hourText.text = dateTimeTexts[3]
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupViews() {
        /* Lottie 애니메이션 크기를 맞추기 위해 스케일 설정 */
        binding.admobLottie.setScale(0.7f)
        binding.admobLottie.playAnimation()
        mainPresenter.loadSchedule()
        // The presenter must return a non-null item list here, or the !! throws.
        pagerAdapter = LockscreenImagePagerAdapter(this@MainActivity2, mainPresenter.getLockScreenItems()!!)
        binding.pager.adapter = pagerAdapter
        binding.buttonView.setOnTouchListener(this)
        binding.homeButton.setOnClickListener(this)
        initSlides()
        // The new adapter starts at page 0, so the presenter's index is reset to match.
        mainPresenter.setCurrentIndex(0)
        // setupViews runs on every onStart, so old listeners are cleared first to keep them from
        // stacking.
        binding.pager.clearOnPageChangeListeners()
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The first page hides the up button, the last page hides the down button, and
                // middle pages show both.
                if (position == 0) {
                    binding.upSlideButton.visibility = View.GONE
                    binding.downSlideButton.visibility = View.VISIBLE
                } else if (position == mainPresenter.getLockScreenItems()!!.size - 1) {
                    binding.upSlideButton.visibility = View.VISIBLE
                    binding.downSlideButton.visibility = View.GONE
                } else {
                    binding.upSlideButton.visibility = View.VISIBLE
                    binding.downSlideButton.visibility = View.VISIBLE
                }
                mainPresenter.setCurrentIndex(position)
                binding.leftImage.visibility = View.VISIBLE
                setLeftImage(position)
                setCoinLabels(position)
            }
        })
    }

    /**
     * Page 0's icon and labels are set here only when there are more than three items. Otherwise
     * they wait for the first page change.
     */
    private fun initSlides() {
        if (mainPresenter.getLockScreenItems()!!.size > 3) {
            setLeftImage(0)
            setCoinLabels(0)
        }
    }

    private fun setLeftImage(currentIndex: Int) {
        binding.leftImage.visibility = View.VISIBLE
        binding.leftImage.setImageResource(mainPresenter.getIconRes(currentIndex))
    }

    /**
     * labels[0] goes to the right text and labels[1] to the left text. An empty list hides both
     * texts and sends "exposeLogs" to the presenter.
     */
    private fun setCoinLabels(currentIndex: Int) {
        val labels = mainPresenter.getLockScreenTexts(currentIndex)
        if (labels.isNotEmpty()) {
            binding.rightCoinText.visibility = View.VISIBLE
            binding.leftCoinText.visibility = View.VISIBLE
            binding.rightCoinText.text = labels[0]
            binding.leftCoinText.text = labels[1]
        } else {
            binding.rightCoinText.visibility = View.GONE
            binding.leftCoinText.visibility = View.GONE
            mainPresenter.addLog("exposeLogs")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        //If the key was pressed down, as opposed to being released
        if (event.action == KeyEvent.ACTION_DOWN) {
            //KEYCODE_BACK
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }

            //KEYCODE_HOME
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                return true
            }

            //KEYCODE_MENU
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true
            }
        }
        return false
    }

    /**
     * Left empty so that pressing back does not close the screen.
     */
    override fun onBackPressed() {}

    override fun onClick(view: View?) {
        // Opens MainView and then finishes this screen through onError.
        val intent = Intent(this@MainActivity2, MainView::class.java)
        startActivity(intent)
        onError()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Every touch event first hides the slide hints and switches both side icons to their "on"
        // images: icon index 1, or lock_ic_free_on when the list is empty. Returning false leaves
        // the event unconsumed.
        binding.slideImage1.visibility = View.GONE
        binding.slideImage2.visibility = View.GONE
        if (mainPresenter.isNativeAdShown()) {
            binding.admobInduceLayout.visibility = View.VISIBLE
        }
        if (mainPresenter.getLockScreenItems()!!.size > 0) {
            binding.leftImage.setImageResource(mainPresenter.getIconIds()[1])
        } else {
            binding.leftImage.setImageResource(R.mipmap.lock_ic_free_on)
        }
        binding.rightImage.setImageResource(R.mipmap.lock_ic_free_on)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Any exception from the slide handling is reported to Crashlytics instead of propagating.
        try {
            when {
                motionEvent.action == MotionEvent.ACTION_UP -> releaseSlide(view, metrics)
                motionEvent.action == MotionEvent.ACTION_MOVE -> dragSlide(view, motionEvent, metrics)
                motionEvent.action == MotionEvent.ACTION_DOWN -> {
                    if (firstTouch) {
                        firstTouch = false
                    }
                    slideState = 0
                }
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
        return false
    }

    private fun dragSlide(view: View, motionEvent: MotionEvent, metrics: DisplayMetrics) {
        // The threshold check uses the button's position from before this move. In the right half,
        // with the right layout at x=900 and an icon width of 120, the threshold is 900 - 30 =
        // 870. A button at 880 then hides itself and lights the right icon.
        if (slideState == 0) {
            if (view.x > (metrics.widthPixels / 2)) {
                if (view.x >= binding.rightImageLayout.x - binding.rightImage.width / 4) {
                    view.visibility = View.INVISIBLE
                    binding.rightImage.setImageResource(R.mipmap.lock_ic_free_active)
                } else {
                    view.visibility = View.VISIBLE
                    binding.rightImage.setImageResource(R.mipmap.lock_ic_free_on)
                }
            } else {
                // In the left half the allowance is added instead, for example leftLayout.x 60 +
                // 120/4 = 90.
                if (view.x <= binding.leftImageLayout.x + binding.leftImage.width / 4) {
                    view.visibility = View.INVISIBLE
                    if (mainPresenter.getLockScreenItems()!!.size > 0) {
                        binding.leftImage.setImageResource(mainPresenter.getIconIds()[2])
                    } else {
                        binding.leftImage.setImageResource(R.mipmap.lock_ic_free_active)
                    }
                } else {
                    view.visibility = View.VISIBLE
                    if (mainPresenter.getLockScreenItems()!!.size > 0) {
                        binding.leftImage.setImageResource(mainPresenter.getIconIds()[1])
                    } else {
                        binding.leftImage.setImageResource(R.mipmap.lock_ic_free_on)
                    }
                }
            }
            // Centres the button under the finger. rawX 500 with width 100 gives x = 450.
            view.x = (motionEvent.rawX.toInt() - view.width / 2).toFloat()
        }
    }

    /**
     * The release thresholds are the layout x values themselves, without the quarter-width
     * allowance. A button can therefore light an icon while dragging yet trigger nothing on
     * release.
     */
    private fun releaseSlide(view: View, metrics: DisplayMetrics) {
        binding.admobInduceLayout.visibility = View.GONE
        // The right side calls showNextItem and the left side calls onItemClicked, each with the
        // length of its side's label text. recordView runs on every release.
        if (view.x >= binding.rightImageLayout.x) {
            mainPresenter.showNextItem(binding.rightCoinText.text.length)
        }
        if (view.x <= binding.leftImageLayout.x) {
            mainPresenter.onItemClicked(binding.leftCoinText.text.length)
        }
        mainPresenter.recordView()
        // Recentres the button. A screen width of 1080 and a button width of 100 give x = 490.
        view.x = (metrics.widthPixels / 2 - view.width / 2).toFloat()
        // Restores the resting icons: index 0, or lock_ic_free when the list is empty. It then
        // shows the hints again and resets slideState to 1.
        if (mainPresenter.getLockScreenItems()!!.size > 0) {
            binding.leftImage.setImageResource(mainPresenter.getIconIds()[0])
        } else {
            binding.leftImage.setImageResource(R.mipmap.lock_ic_free)
        }
        binding.rightImage.setImageResource(R.mipmap.lock_ic_free)
        binding.slideImage1.visibility = View.VISIBLE
        binding.slideImage2.visibility = View.VISIBLE
        view.visibility = View.VISIBLE
        slideState = 1
    }

    override fun onError() {
        // Closes this activity. onClick calls it after starting MainView.
        finish()
    }
}
