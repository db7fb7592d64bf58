/*
 * Gives the help screen's description text the same navigation as the page indicator: tap or swipe
 * left to advance one page, double tap or swipe right to go back one, with vertical swipes
 * explicitly ignored.
 */
package com.app.weatherclock;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class TextGestureListener extends HelpActivity.SwipeGestureListener {
    public final ViewPager viewPager;
    public final HelpActivity activity;

    public TextGestureListener(HelpActivity activity, Context context, ViewPager viewPager) {
        // The qualified super call binds this listener to the HelpActivity instance that owns the
        // inner base class.
        activity.super(context);
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onSwipeRight() {
        try {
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

    /**
     * Empty overrides keep vertical flings from moving pages, though the base class still reports
     * such a fling as handled.
     */
    @Override
    public void onSwipeDown() {
    }

    @Override
    public void onSwipeUp() {
    }
}
