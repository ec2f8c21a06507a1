/*
 * ViewPager turned vertical: each touch event has its x and y swapped, scaled to the view's size,
 * before the horizontal paging logic sees it, and is swapped back afterwards so the caller's event
 * is unchanged. A page transformer undoes the built-in horizontal slide and moves pages along the
 * y axis instead, and the scroll-direction queries are swapped to match.
 */
package com.zaldador.cocoin.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the superclass's horizontal ability as vertical, so parents see the swipe axis
        // the user sees.
        return super.canScrollHorizontally(direction);
    }

    private void init() {
        this.setPageTransformer(true, new VerticalPageTransformer());
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(this.swapCoordinates(event));
        // Swapping a second time restores the original coordinates: for a 1080 by 1920 view, (108,
        // 480) becomes (270, 192) and then returns to (108, 480).
        this.swapCoordinates(event);
        return intercepted;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(this.swapCoordinates(event));
        this.swapCoordinates(event);
        return handled;
    }

    private MotionEvent swapCoordinates(MotionEvent event) {
        float width = this.getWidth();
        float height = this.getHeight();
        float swappedX = event.getY() / height * width;
        float swappedY = event.getX() / width * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Always false, so enclosing horizontal scrollers are not blocked by this pager.
        return false;
    }

    private static final class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            if (position < -1.0F) {
                view.setAlpha(0f);
            } else if (position <= 1.0F) {
                view.setAlpha(1f);
                // ViewPager lays each page out shifted by position times the width; translating by
                // the negative of that cancels the shift, and the y translation moves the page one
                // height per unit, so at position 0.5 on a 1920-pixel page it sits 960 pixels
                // down.
                view.setTranslationX(pageWidth * -position);
                float yPosition = position * pageHeight;
                view.setTranslationY(yPosition);
            } else {
                view.setAlpha(0f);
            }
        }
    }
}
