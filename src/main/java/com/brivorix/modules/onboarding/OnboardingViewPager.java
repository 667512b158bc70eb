/*
 * ViewPager whose touch paging can be turned off through a flag that OnboardingActivity sets. When
 * the flag is false, both the intercept and touch handlers return false, so drags neither start a
 * page change nor are consumed.
 */
package com.brivorix.modules.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class OnboardingViewPager extends ViewPager {
    /**
     * The flag defaults to false, so touch paging stays off until setSwipeable(true) is called.
     */
    public boolean swipeable;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because of the short-circuit, super is not called at all while paging is disabled, so
        // its drag tracking receives no events.
        return this.swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeable && super.onTouchEvent(event);
    }

    public final void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public OnboardingViewPager(Context context) {
        super(context);
    }

    public OnboardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
