/*
 * Holds typed references to the home screen's views, which the field names group into a clock
 * area, a VerticalViewPager with up and down slide views, left and right image panels with coin
 * texts, and an area holding a LottieAnimationView. A subclass resolves each view from the layout
 * and passes it to the protected constructor. The constructor forwards the binding component, root
 * and local field count to ViewDataBinding, then stores the views.
 */
package com.zaldador.cocoin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldador.cocoin.common.VerticalViewPager;

/**
 * Base for the home screen binding, with 26 views that are all final and set once. rootLayout
 * receives slot 0, the layout root itself, rather than a separately tagged child. Some field names
 * differ from their layout ids: amPmText is filled from R.id.AMPM and admobText from
 * R.id.textview_admob. Check the subclass map before renaming either side.
 */
public abstract class HomeScreenBinding extends android.databinding.ViewDataBinding {

    public final TextView amPmText;
    public final FrameLayout adViewFrame;
    public final LinearLayout admobInduceLayout;
    /**
     * Declared as LottieAnimationView from the Lottie library. The subclass casts slot 25 to this
     * type, so the element at R.id.admob_lottie must be that class or a subclass of it.
     */
    public final LottieAnimationView admobLottie;
    /**
     * Declared as an ImageButton, not a Button. It is filled from R.id.button, slot 18.
     */
    public final ImageButton buttonView;
    public final FrameLayout rootLayout;
    public final TextView dateText;
    public final LinearLayout dateLayout;
    public final TextView dayOfWeekText;
    public final ImageView downSlideButton;
    public final FrameLayout frameLayout;
    public final ImageView homeButton;
    public final TextView hourText;
    public final TextView leftCoinText;
    public final ImageView leftImage;
    public final FrameLayout leftImageLayout;
    /**
     * Declared as this app's VerticalViewPager, not the platform ViewPager, and filled from slot
     * 10.
     */
    public final VerticalViewPager pager;
    public final TextView rightCoinText;
    public final ImageView rightImage;
    public final FrameLayout rightImageLayout;
    public final ImageView slideImage1;
    public final ImageView slideImage2;
    public final TextView admobText;
    public final LinearLayout timeLayout;
    public final LinearLayout timerLayout;
    public final ImageView upSlideButton;

    /**
     * Twenty-six view arguments follow in field order. They include seven TextViews, seven
     * ImageViews, five FrameLayouts and four LinearLayouts, so a call with two same-typed
     * arguments swapped still compiles but stores the wrong views.
     */
    protected HomeScreenBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView amPmText
        , FrameLayout adViewFrame
        , LinearLayout admobInduceLayout
        , LottieAnimationView admobLottie
        , ImageButton buttonView
        , FrameLayout rootLayout
        , TextView dateText
        , LinearLayout dateLayout
        , TextView dayOfWeekText
        , ImageView downSlideButton
        , FrameLayout frameLayout
        , ImageView homeButton
        , TextView hourText
        , TextView leftCoinText
        , ImageView leftImage
        , FrameLayout leftImageLayout
        , VerticalViewPager pager
        , TextView rightCoinText
        , ImageView rightImage
        , FrameLayout rightImageLayout
        , ImageView slideImage1
        , ImageView slideImage2
        , TextView admobText
        , LinearLayout timeLayout
        , LinearLayout timerLayout
        , ImageView upSlideButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amPmText = amPmText;
        this.adViewFrame = adViewFrame;
        this.admobInduceLayout = admobInduceLayout;
        this.admobLottie = admobLottie;
        this.buttonView = buttonView;
        this.rootLayout = rootLayout;
        this.dateText = dateText;
        this.dateLayout = dateLayout;
        this.dayOfWeekText = dayOfWeekText;
        this.downSlideButton = downSlideButton;
        this.frameLayout = frameLayout;
        this.homeButton = homeButton;
        this.hourText = hourText;
        this.leftCoinText = leftCoinText;
        this.leftImage = leftImage;
        this.leftImageLayout = leftImageLayout;
        this.pager = pager;
        this.rightCoinText = rightCoinText;
        this.rightImage = rightImage;
        this.rightImageLayout = rightImageLayout;
        this.slideImage1 = slideImage1;
        this.slideImage2 = slideImage2;
        this.admobText = admobText;
        this.timeLayout = timeLayout;
        this.timerLayout = timerLayout;
        this.upSlideButton = upSlideButton;
    }

}
