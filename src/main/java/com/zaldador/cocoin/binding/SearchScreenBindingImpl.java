/*
 * Binds the search screen layout, which has no binding expressions, so its work is finding six
 * views and tracking one dirty flag. mapBindings fills a 7-slot array using the id map. The
 * private constructor casts each slot into the base fields, clears the root's tag, attaches this
 * binding to the root and calls invalidateAll. That schedules a rebind, whose executeBindings
 * zeroes mDirtyFlags so hasPendingBindings turns false.
 */
package com.zaldador.cocoin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;

public class SearchScreenBindingImpl extends com.zaldador.cocoin.binding.SearchScreenBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.editText, 2);
        sViewsWithIds.put(R.id.clear, 3);
        sViewsWithIds.put(R.id.search_no_matching, 4);
        sViewsWithIds.put(R.id.searchText, 5);
        sViewsWithIds.put(R.id.search_matching, 6);
    }
    // views
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public SearchScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: the root at slot 0 plus the six ids mapped to slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SearchScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // searchEdit comes from R.id.editText at slot 2 and clearButton from R.id.clear at slot 3,
        // so the argument order does not follow slot order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (EditText) bindings[2]
            , (ListView) bindings[6]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            );
        // mboundView0 holds the root from slot 0 as a LinearLayout. Its tag is cleared before
        // setRootTag attaches this binding to the root view.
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
