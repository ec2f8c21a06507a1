/*
 * Binds the coin screen layout, which has no binding expressions, so its work is locating views
 * and tracking one dirty flag. The public constructor has mapBindings fill an 11-slot array using
 * the id map. The private constructor casts each slot into the base-class fields, clears the
 * root's tag and calls invalidateAll, which schedules a rebind. executeBindings then zeroes
 * mDirtyFlags, and hasPendingBindings reports false until the next invalidateAll.
 */
package com.zaldador.cocoin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.adapters.BannerViewPager;

public class CoinScreenBindingImpl extends CoinScreenBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to an array slot, and slot 0 is kept for the root. The values run from 1 to
        // 10, so the size passed to mapBindings must stay at least one more than the largest
        // value.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name, 1);
        sViewsWithIds.put(R.id.coin, 2);
        sViewsWithIds.put(R.id.coin_activity, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.indicator, 5);
        sViewsWithIds.put(R.id.coinDirect, 6);
        sViewsWithIds.put(R.id.imageView4, 7);
        sViewsWithIds.put(R.id.coupon, 8);
        sViewsWithIds.put(R.id.service_guide, 9);
        sViewsWithIds.put(R.id.event, 10);
    }
    // views
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public CoinScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CoinScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed to the base constructor by position. For example, slot 2 (R.id.coin)
        // becomes coinText and slot 4 (R.id.viewPager) becomes viewPager. If the view at an id is
        // not the class in its cast, construction fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (FrameLayout) bindings[3]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[9]
            , (BannerViewPager) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // Flags everything as dirty and requests a rebind.
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value makes hasPendingBindings() return true until executeBindings() resets it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The layout has no binding expressions; only the dirty flags are reset.
        synchronized(this) {
            // One lock covers both the read and the reset, so a concurrent invalidateAll survives.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
