/*
 * Shows one onboarding page chosen by a position number. Companion.newInstance stores that number
 * in the fragment arguments, and onCreate reads it into pagePosition. onCreateView then uses it to
 * pick the layout, and onViewCreated uses it to scale views on the first two pages to the screen.
 * pagePosition must be set in onCreate before either of those runs. View lookups go through
 * findCachedViewById, which keeps found views in viewCache until onDestroyView clears it.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.util.HashMap;

public final class OnboardingFragment extends Fragment {

    /**
     * Argument key written by Companion.newInstance and read back in onCreate; both sides must use
     * this same key.
     */
    private static final String ARG_PAGE_POSITION = "page_position_key";

    public static final Companion Companion = new Companion();

    /**
     * Null only when the fragment has no arguments; the layout then falls back to the first page
     * and onViewCreated resizes nothing.
     */
    public Integer pagePosition;
    /**
     * Maps view ids to views found under getView(). A stored null counts as missing, so that id is
     * searched again on the next call.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Integer position = this.pagePosition;
        // Default for a null position and for any position no page matches; SIGNUP_SCREEN (6), for
        // example, also gets the first page's layout.
        int layoutResId = R.layout.fragment_onboarding_first;
        if (position != null) {
            if (position == PageType.FIRST_PAGE.position) {
                layoutResId = R.layout.fragment_onboarding_first;
            } else if (position == PageType.SECOND_PAGE.position) {
                layoutResId = R.layout.fragment_onboarding_second;
            } else if (position == PageType.THIRD_PAGE.position) {
                layoutResId = R.layout.fragment_onboarding_third;
            } else if (position == PageType.FOURTH_PAGE.position) {
                layoutResId = R.layout.fragment_onboarding_fourth;
            } else if (position == PageType.FIFTH_PAGE.position) {
                layoutResId = R.layout.fragment_onboarding_fifth;
            } else if (position == PageType.SIXTH_PAGE.position) {
                layoutResId = R.layout.fragment_onboarding_six;
            }
        }

        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getInt returns 0 for a missing key, so arguments without it select FIRST_PAGE rather
        // than leaving the position null.
        pagePosition = arguments != null ? Integer.valueOf(arguments.getInt(ARG_PAGE_POSITION)) : null;
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view exists, or after it is destroyed, there is nothing to search, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // The cached views belong to the destroyed hierarchy; clearing them makes lookups
            // search the next view instead of returning stale ones.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Integer position = this.pagePosition;
        if (position != null && position == PageType.FIRST_PAGE.position) {
            // Square logo at 29% of the screen width, truncated to whole pixels; for example,
            // width 1080 gives 313.2, so 313 px per side.
            int size = (int) (BaseApplication.instance.getScreenWidth() * 0.29);
            ImageView logoImage = (ImageView) findCachedViewById(R.id.logo_image);
            if (logoImage != null) {
                FormUtils.setSize(logoImage, size, size);
            }

            // Despite the variable name, this value is used as a width: 30% of the screen width,
            // so 1080 gives 324 px.
            int titleTextSize = (int) (BaseApplication.instance.getScreenWidth() * 0.3);
            AppCompatTextView ktchingTitle = (AppCompatTextView) findCachedViewById(R.id.ktching_title);
            if (ktchingTitle != null) {
                FormUtils.setWidth(ktchingTitle, titleTextSize);
            }

            // Top margin is 8.5% of the screen height; for example, 1920 gives 163.2, so 163 px.
            int descriptionTextSize = (int) (BaseApplication.instance.getScreenHeight() * 0.085);
            AppCompatTextView mainDescription = (AppCompatTextView) findCachedViewById(R.id.main_description);
            if (mainDescription != null) {
                FormUtils.setTopMargin(mainDescription, descriptionTextSize);
            }
        } else if (position != null && position == PageType.SECOND_PAGE.position) {
            int textSize = (int) (BaseApplication.instance.getScreenHeight() * 0.075);
            TextView secondOnboardingTitle = (TextView) findCachedViewById(R.id.second_onboarding_title);
            if (secondOnboardingTitle != null) {
                FormUtils.setTopMargin(secondOnboardingTitle, textSize);
            }
            // One size shared by all three arrows: 3.7% of the screen height, so 1920 gives 71.04,
            // which becomes 71 px.
            int arrowSize = (int) (BaseApplication.instance.getScreenHeight() * 0.037);
            ImageView firstArrow = (ImageView) findCachedViewById(R.id.first_arrow);
            if (firstArrow != null) {
                FormUtils.setSize(firstArrow, arrowSize);
            }
            ImageView secondArrow = (ImageView) findCachedViewById(R.id.second_arrow);
            if (secondArrow != null) {
                FormUtils.setSize(secondArrow, arrowSize);
            }
            ImageView thirdArrow = (ImageView) findCachedViewById(R.id.third_arrow);
            if (thirdArrow != null) {
                FormUtils.setSize(thirdArrow, arrowSize);
            }
        }
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The position goes into the argument Bundle rather than a field, because the framework
         * restores arguments when it recreates the fragment.
         */
        public final OnboardingFragment newInstance(int pagePosition) {
            OnboardingFragment fragment = new OnboardingFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(ARG_PAGE_POSITION, pagePosition);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
