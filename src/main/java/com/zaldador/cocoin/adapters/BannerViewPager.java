/*
 * Lets a horizontal drag take the touch from this pager's children, while a move that stays close
 * to the press point's x is left with them, so vertical scrolling inside a page still works.
 */
package com.zaldador.cocoin.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {

    /**
     * X coordinate recorded at the last ACTION_DOWN, which each ACTION_MOVE is measured against.
     */
    private float downX;

    public BannerViewPager(Context c) {
        super(c);
    }

    public BannerViewPager(Context c, AttributeSet attrs) {
        super(c, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = (event.getAction() & MotionEvent.ACTION_MASK);

        // 손가락을 누른 상태
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // 손가락을 움직일 경우
        } else if (action == MotionEvent.ACTION_MOVE) {

            float currentX = event.getX();

            // A move within 10 px either side of the press counts as not horizontal: down at 100
            // and move at 108 returns false, move at 115 returns true.
            if (currentX - 10 <= downX && downX <= currentX + 10) {
                // 위, 아래로 움직일 때의 조건
                return false;

            } else { // 좌, 우로 움직일 때의 조건
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
