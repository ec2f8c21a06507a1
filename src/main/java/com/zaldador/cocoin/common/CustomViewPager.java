/*
 * ViewPager with user swipes switched off: pagingEnabled is false and nothing in the class changes
 * it, so pages change only through code such as setCurrentItem.
 */
package com.zaldador.cocoin.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With pagingEnabled false the && short-circuits, so super never sees the event and
            // the method returns false.
            return pagingEnabled && super.onTouchEvent(event);
        } catch (final Exception e) {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            String str = stringWriter.toString();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps touches flowing to child views instead of the pager claiming them
        // for a drag.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
