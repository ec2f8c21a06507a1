/*
 * Holds typed references to the coin screen's views: two TextViews, a FrameLayout, five
 * LinearLayouts, an ImageView and a BannerViewPager. A subclass finds each view in the inflated
 * layout and passes it to the protected constructor. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding, then stores each view in a public
 * final field that is set once.
 */
package com.zaldador.cocoin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldador.cocoin.adapters.BannerViewPager;

public abstract class CoinScreenBinding extends android.databinding.ViewDataBinding {

    public final TextView coinText;
    public final FrameLayout coinActivityFrame;
    public final LinearLayout coinDirectLayout;
    public final LinearLayout couponLayout;
    public final LinearLayout eventLayout;
    public final ImageView imageView;
    public final LinearLayout indicatorLayout;
    public final TextView nameText;
    public final LinearLayout serviceGuideLayout;
    public final BannerViewPager viewPager;

    /**
     * Views are passed by position in field order. Several arguments share a type, such as the
     * five LinearLayouts, so a call that swaps two of them still compiles but wires the wrong view
     * to the field.
     */
    protected CoinScreenBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView coinText
        , FrameLayout coinActivityFrame
        , LinearLayout coinDirectLayout
        , LinearLayout couponLayout
        , LinearLayout eventLayout
        , ImageView imageView
        , LinearLayout indicatorLayout
        , TextView nameText
        , LinearLayout serviceGuideLayout
        , BannerViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coinText = coinText;
        this.coinActivityFrame = coinActivityFrame;
        this.coinDirectLayout = coinDirectLayout;
        this.couponLayout = couponLayout;
        this.eventLayout = eventLayout;
        this.imageView = imageView;
        this.indicatorLayout = indicatorLayout;
        this.nameText = nameText;
        this.serviceGuideLayout = serviceGuideLayout;
        this.viewPager = viewPager;
    }

}
