/*
 * Binds the progress screen layout, which has no binding expressions, so its work is finding six
 * views and tracking one dirty flag. mapBindings fills a 7-slot array using the id map. The
 * private constructor casts the slots into the base fields, clears the root's tag, attaches this
 * binding to the root and calls invalidateAll. That schedules a rebind, whose executeBindings
 * zeroes mDirtyFlags so hasPendingBindings turns false.
 */
package com.zaldador.cocoin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldador.cocoin.R;

public class ProgressScreenBindingImpl extends com.zaldador.cocoin.binding.ProgressScreenBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The progress bar is mapped first at slot 1, ahead of back at slot 2, so slot numbers do
        // not follow the base constructor's parameter order.
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.skip, 4);
        sViewsWithIds.put(R.id.id, 5);
        sViewsWithIds.put(R.id.complete, 6);
    }
    // views
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ProgressScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: the root at slot 0 plus six mapped ids at slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProgressScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // backButton takes slot 2 and progressBar takes slot 1. Each cast throws
        // ClassCastException if the view at that id is of another type.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[6]
            , (EditText) bindings[5]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    // Flags everything as dirty and requests a rebind.
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value keeps hasPendingBindings() returning true until executeBindings() clears it.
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
            // Reading and clearing share one lock, so a concurrent invalidateAll is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
