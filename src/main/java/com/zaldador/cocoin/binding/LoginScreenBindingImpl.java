/*
 * Binds the login screen layout, which has no binding expressions, so its work is finding eight
 * views and tracking one dirty flag. mapBindings fills a 9-slot array using the id map. The
 * private constructor casts each slot into the base fields, clears the root's tag, attaches this
 * binding to the root and calls invalidateAll. That schedules a rebind, whose executeBindings
 * zeroes the flag so hasPendingBindings turns false.
 */
package com.zaldador.cocoin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldador.cocoin.R;

public class LoginScreenBindingImpl extends LoginScreenBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox1, 1);
        sViewsWithIds.put(R.id.terms1, 2);
        sViewsWithIds.put(R.id.checkbox2, 3);
        sViewsWithIds.put(R.id.terms2, 4);
        sViewsWithIds.put(R.id.facebook_text, 5);
        sViewsWithIds.put(R.id.login_button, 6);
        sViewsWithIds.put(R.id.google_text, 7);
        sViewsWithIds.put(R.id.googleLogin, 8);
    }
    // views
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public LoginScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 9 slots: the root at slot 0 and eight mapped ids at slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LoginScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The checkboxes sit at slots 1 and 3 and the terms texts at slots 2 and 4, so the
        // arguments interleave instead of following slot order. loginButton comes from slot 6 and
        // googleButton from slot 8.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[1]
            , (CheckBox) bindings[3]
            , (TextView) bindings[5]
            , (android.widget.Button) bindings[8]
            , (TextView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        // Slot 0 holds the root view. This cast requires the layout's top-level element to be a
        // LinearLayout.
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
