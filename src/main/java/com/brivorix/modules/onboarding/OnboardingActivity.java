/*
 * Runs onboarding as a fragment-backed pager whose indicator row fades in and out and changes
 * colour as pages are selected. onCreate sizes the adapter from the PageType enum, swaps in a
 * decelerating scroller by reflection, attaches the adapter and registers the page listener, in
 * that order. Each page selection goes through updateIndicators. Selecting the sign-up page also
 * stores a completion flag and locks swiping. Indicator views are fetched through findCachedView,
 * which memoizes findViewById results in a lazily created map.
 */
package com.brivorix.modules.onboarding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.CachedFragmentPagerAdapter;
import app.onboarding.PageType;
import app.storage.AppPreferences;
import app.ui.ProgressActivity;

import com.brivorix.R;

import java.lang.reflect.Field;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Basically just one view pager and the view pager indicators.
 */
public final class OnboardingActivity extends ProgressActivity {
    /**
     * Static launcher, used as OnboardingActivity.Companion.start(context).
     */
    public static final OnboardingActivity.Companion Companion = new OnboardingActivity.Companion(null);
    public static final String TAG;
    /**
     * Created with the activity and registered in onCreate. Pages other than sign-up only update
     * the indicators and then return early.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            OnboardingActivity.this.updateIndicators(position);
            if (position != PageType.SIGNUP_SCREEN.position) {
                return;
            }
            // Reaching the sign-up page finishes onboarding: the next start goes to sign-in (or to
            // the main screen when a user is signed in).
            AppPreferences.Companion.getInstance().preferences.edit().putBoolean("key_onboarding", true).apply();
            OnboardingViewPager pager = OnboardingActivity.this.viewPager;

            // After the sign-up page is reached, touch swiping is disabled, so the user cannot
            // drag back to earlier pages.
            pager.setSwipeable(false);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    public CachedFragmentPagerAdapter viewPagerAdapter;
    public OnboardingViewPager viewPager;
    /**
     * Raw map from boxed view ids to views. It stays null until the first findCachedView call.
     */
    public HashMap viewCache;

    static {
        TAG = OnboardingActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_onboarding);
        this.viewPager = this.findViewById(R.id.view_pager);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.viewPagerAdapter = new CachedFragmentPagerAdapter(fragmentManager);
        // The page count equals the number of PageType constants, so adding a constant adds a
        // page.
        int pageCount = PageType.values().length;
        CachedFragmentPagerAdapter adapter = this.viewPagerAdapter;

        // The count is set before setAdapter is called below, so the pager sees the full page
        // count when it first lays out pages.
        adapter.pageCount = pageCount;
        OnboardingViewPager pager = this.viewPager;
        // The scroller is a private ViewPager field reached by reflection. If it cannot be found
        // or set, the exception is dropped and the pager keeps its default scroller.
        try {
            // Replace the pager's scroller with one using a decelerate interpolator
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            // The new Scroller's interpolator shapes page settle animations, which slow down as
            // they finish.
            scrollerField.set(pager, new Scroller(this, interpolator));
        } catch (Exception e) {
        }

        CachedFragmentPagerAdapter pagerAdapter = this.viewPagerAdapter;

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this.pageChangeListener);
        // The flag in OnboardingViewPager starts out false, so without this call the pager would
        // ignore all touch input.
        pager.setSwipeable(true);
    }

    /**
     * Each branch matches one PageType position, and positions that match none change nothing.
     * When a page is entered, the previous page's indicator gets a colour and the current page's
     * indicator is reset to the default colour. The container's alpha is compared exactly with 1
     * or 0, so a fade still in progress has an in-between alpha and is not restarted. For example,
     * a quick first→second→first sequence starts at most one fade at a time.
     */
    public final void updateIndicators(int position) {
        if (position == PageType.FIRST_PAGE.position) {
            View indicator = this.findCachedView(R.id.page_indicator_second);
            if (indicator != null) {
                indicator.setBackgroundColor(ContextCompat.getColor(this, R.color.onboarding_page_indicator_default_color));
            }

            // The null check covers a layout without this view. The fade-out only starts when the
            // row is fully visible.
            LinearLayout container = (LinearLayout) this.findCachedView(R.id.page_indicator_container);
            if (container != null && container.getAlpha() == 1.0F) {
                ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat((LinearLayout) this.findCachedView(R.id.page_indicator_container), "alpha", new float[]{1.0F, 0.0F});
                fadeOutAnimation.setDuration(200L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(fadeOutAnimation);
                animatorSet.start();
            }
        } else if (position == PageType.SECOND_PAGE.position) {
            LinearLayout container = (LinearLayout) this.findCachedView(R.id.page_indicator_container);
            // The row fades in over 200 ms only if it is fully hidden, for example when arriving
            // from the first page.
            if (container != null && container.getAlpha() == 0.0F) {
                ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat((LinearLayout) this.findCachedView(R.id.page_indicator_container), "alpha", new float[]{0.0F, 1.0F});
                fadeInAnimation.setDuration(200L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(fadeInAnimation);
                animatorSet.start();
            }

            View indicator = this.findCachedView(R.id.page_indicator_second);
            if (indicator != null) {
                indicator.setBackgroundColor(ContextCompat.getColor(this, R.color.onboarding_page_indicator_default_color));
            }
        } else if (position == PageType.THIRD_PAGE.position) {
            // On the third page the second indicator turns orange and the third is reset to the
            // default colour.
            View secondIndicator = this.findCachedView(R.id.page_indicator_second);
            if (secondIndicator != null) {
                secondIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_orange));
            }

            View thirdIndicator = this.findCachedView(R.id.page_indicator_third);
            if (thirdIndicator != null) {
                thirdIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.onboarding_page_indicator_default_color));
            }
        } else if (position == PageType.FOURTH_PAGE.position) {
            View thirdIndicator = this.findCachedView(R.id.page_indicator_third);
            if (thirdIndicator != null) {
                thirdIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_red));
            }

            View fourthIndicator = this.findCachedView(R.id.page_indicator_fourth);
            if (fourthIndicator != null) {
                fourthIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.onboarding_page_indicator_default_color));
            }
        } else if (position == PageType.FIFTH_PAGE.position) {
            // The fifth page fades the row back in if it is hidden and marks the fourth indicator
            // green.
            LinearLayout container = (LinearLayout) this.findCachedView(R.id.page_indicator_container);
            if (container != null && container.getAlpha() == 0.0F) {
                ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat((LinearLayout) this.findCachedView(R.id.page_indicator_container), "alpha", new float[]{0.0F, 1.0F});
                fadeInAnimation.setDuration(200L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(fadeInAnimation);
                animatorSet.start();
            }

            View indicator = this.findCachedView(R.id.page_indicator_fourth);
            if (indicator != null) {
                indicator.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green));
            }
        } else if (position == PageType.SIXTH_PAGE.position) {
            // Unlike the other branches, this fade-out runs without checking the container's
            // current alpha.
            ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat((LinearLayout) this.findCachedView(R.id.page_indicator_container), "alpha", new float[]{1.0F, 0.0F});
            fadeOutAnimation.setDuration(200L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(fadeOutAnimation);
            animatorSet.start();
        }

    }

    /**
     * Returns a view by id, calling findViewById only on a cache miss. A null result is stored but
     * reads back as a miss, so the lookup is retried on the next call. For example, the first call
     * for page_indicator_second searches the layout and later calls return the stored view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // The int id is autoboxed to an Integer key, and put boxes it the same way.
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public final void start(Context context) {
            Intent intent = new Intent(context, OnboardingActivity.class);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
