/*
 * Binds the home screen layout, which has no binding expressions, so its work is locating 26 views
 * and tracking one dirty flag. The public constructor has mapBindings fill the slot array using
 * the id map. The private constructor casts each slot into the base-class fields, clears the
 * root's tag and calls invalidateAll to schedule a rebind. executeBindings then zeroes
 * mDirtyFlags, and hasPendingBindings stays false until the next invalidateAll.
 */
package com.zaldador.cocoin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.VerticalViewPager;

public class HomeScreenBindingImpl extends HomeScreenBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this map. timer is slot 1 and feeds timerLayout, hour slot 3 feeds
        // hourText, and AMPM slot 4 feeds amPmText.
        sViewsWithIds.put(R.id.timer, 1);
        sViewsWithIds.put(R.id.time_lin, 2);
        sViewsWithIds.put(R.id.hour, 3);
        sViewsWithIds.put(R.id.AMPM, 4);
        sViewsWithIds.put(R.id.date_lin, 5);
        sViewsWithIds.put(R.id.date, 6);
        sViewsWithIds.put(R.id.dayOFweek, 7);
        sViewsWithIds.put(R.id.homebutton, 8);
        sViewsWithIds.put(R.id.adView, 9);
        sViewsWithIds.put(R.id.pager, 10);
        sViewsWithIds.put(R.id.downSlide, 11);
        sViewsWithIds.put(R.id.upSlide, 12);
        sViewsWithIds.put(R.id.frameLayout, 13);
        sViewsWithIds.put(R.id.leftImageLayout, 14);
        sViewsWithIds.put(R.id.leftImage, 15);
        sViewsWithIds.put(R.id.left_coin, 16);
        sViewsWithIds.put(R.id.slideImage1, 17);
        sViewsWithIds.put(R.id.button, 18);
        sViewsWithIds.put(R.id.slideImage2, 19);
        sViewsWithIds.put(R.id.rightImageLayout, 20);
        sViewsWithIds.put(R.id.rightImage, 21);
        sViewsWithIds.put(R.id.right_coin, 22);
        sViewsWithIds.put(R.id.admob_induce, 23);
        sViewsWithIds.put(R.id.textview_admob, 24);
        sViewsWithIds.put(R.id.admob_lottie, 25);
    }

    /**
     * Starts with every bit set. The constructor replaces it with 2 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public HomeScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 26 is the slot count: 25 mapped ids at slots 1 to 25, plus the root at slot 0.
        // Mapping a new id to 26 would require raising this to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private HomeScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // slot 4 goes first as amPmText, slot 0 goes sixth as rootLayout, and slot 1 is next to
        // last as timerLayout.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (FrameLayout) bindings[9]
            , (LinearLayout) bindings[23]
            , (LottieAnimationView) bindings[25]
            , (ImageButton) bindings[18]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[7]
            , (ImageView) bindings[11]
            , (FrameLayout) bindings[13]
            , (ImageView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[16]
            , (ImageView) bindings[15]
            , (FrameLayout) bindings[14]
            , (VerticalViewPager) bindings[10]
            , (TextView) bindings[22]
            , (ImageView) bindings[21]
            , (FrameLayout) bindings[20]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (TextView) bindings[24]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[12]
            );
        // The root is reached through the inherited rootLayout field, because this class keeps no
        // separate root field. Its tag is cleared before setRootTag links the root view to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // Flags everything as dirty and requests a rebind.
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value keeps hasPendingBindings() returning true until executeBindings() clears it.
            mDirtyFlags = 2;
        }
        // Runs after the lock is released. mDirtyFlags is already non-zero at this point, so the
        // rebind this schedules finds work pending.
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
            // Reading and clearing share one lock, so a concurrent invalidateAll is not lost
            // between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
