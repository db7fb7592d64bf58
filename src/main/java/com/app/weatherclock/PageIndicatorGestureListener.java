/*
 * Moves the help pager in response to gestures on the page indicator: a single tap or a leftward
 * swipe advances one page, a double tap or a rightward swipe goes back one, and vertical swipes
 * fall through to the base class's empty handlers.
 */
package com.app.weatherclock;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorGestureListener extends HelpActivity.SwipeGestureListener {
    public final ViewPager viewPager;
    public final HelpActivity activity;

    public PageIndicatorGestureListener(HelpActivity activity, Context context, ViewPager viewPager) {
        // activity.super(context) supplies the enclosing HelpActivity instance that the inner
        // SwipeGestureListener class requires.
        activity.super(context);
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onSwipeRight() {
        try {
            // ViewPager clamps out-of-range items, so swiping back on page 0 stays on page 0.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwipeLeft() {
        try {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSingleTap() {
        try {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDoubleTap() {
        try {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
