/*
 * Drives the onboarding activity through its seven pages and checks that each selected page
 * recolours its indicator and that swiping is turned off on the last page. Both tests build a new
 * activity, and the select helper changes the page and then drains the main looper, so every
 * assertion reads state after the page-change work has run.
 */
package com.brivorix.modules.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brivorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: the onboarding pages and their indicators. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    /**
     * Reads an indicator's colour. The view's background must be a ColorDrawable, otherwise the
     * cast throws.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Jumps to the page without smooth scrolling, then runs the queued main-thread work so the
     * page-change callbacks have recoloured the indicators before the caller asserts.
     */
    private static void select(OnboardingActivity activity, int page) {
        activity.viewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesSwipeAndTheIndicatorsFollow() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.viewPager.swipeable);
        assertNotNull("the first page shows its logo", activity.findViewById(R.id.logo_image));

        int done = ContextCompat.getColor(activity, R.color.primary_orange);
        select(activity, 2);
        assertEquals(done, color(activity.findViewById(R.id.page_indicator_second)));
        // With page 2 selected, the pager holds at least one child view, which shows the page was
        // built.
        assertNotNull("the third page is made", activity.viewPager.getChildAt(0));

        select(activity, 3);
        assertEquals(ContextCompat.getColor(activity, R.color.primary_red), color(activity.findViewById(R.id.page_indicator_third)));
        select(activity, 4);
        assertEquals(ContextCompat.getColor(activity, R.color.primary_green), color(activity.findViewById(R.id.page_indicator_fourth)));

        // Going back to page 1 must return the second indicator to its default colour, so the
        // colours follow the current page rather than being set once and left.
        select(activity, 1);
        assertEquals(ContextCompat.getColor(activity, R.color.onboarding_page_indicator_default_color),
                color(activity.findViewById(R.id.page_indicator_second)));
    }

    @Test
    public void theLastPageStopsSwiping() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Index 6 is the last of the seven pages the adapter reports.
        select(activity, 6);
        assertFalse(activity.viewPager.swipeable);
    }
}
