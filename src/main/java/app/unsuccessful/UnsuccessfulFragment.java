/*
 * Screen that shows a token amount with close and earn-coins buttons, sizing its parts as
 * fractions of the screen size. onCreateView inflates the layout, keeps the amount TextView and
 * sizes the containers. onViewCreated wires the clicks and asks the lazily created
 * UnsuccessfulPresenterImpl to load the amount, which comes back through showTokenAmount or
 * showError. mTokenAmount must be set by onCreateView before either of those runs.
 */
package app.unsuccessful;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.FormUtils;

import com.brivorix.R;
import com.google.android.material.snackbar.Snackbar;
import com.brivorix.core.BaseApplication;
import com.brivorix.modules.take_video.VideoActivity;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class UnsuccessfulFragment extends Fragment implements View.OnClickListener, UnsuccessfulView {
    public static final kotlin.reflect.KProperty[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Set in onCreateView. showTokenAmount and showError throw if it is still null, and showError
     * also uses it as the snackbar anchor.
     */
    public TextView mTokenAmount;
    public HashMap viewCache;
    /**
     * The presenter is built, bound to this fragment, on the first getValue(), which onViewCreated
     * triggers.
     */
    public final kotlin.Lazy presenterDelegate = kotlin.LazyKt.lazy(new PresenterFactory());

    static {
        // Kotlin property metadata for the lazy presenter delegate.
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl presenterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UnsuccessfulFragment.class), "mPresenter",
                "getMPresenter()Lcom/sampleapp/modules/main_screen/scan_result/unsuccessful/UnsuccessfulMvp$Presenter;");
        Reflection.property1(presenterProperty);
        properties[0] = presenterProperty;
        delegatedProperties = properties;
        Companion = new Companion(null);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * Creates the fragment with no arguments bundle.
         */
        public final UnsuccessfulFragment newInstance() {
            return new UnsuccessfulFragment();
        }
    }

    private final class PresenterFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        PresenterFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new UnsuccessfulPresenterImpl(UnsuccessfulFragment.this);
        }
    }

    /**
     * Fills in the amount through the token_amount_one format in the default locale. Calling it
     * before onCreateView throws.
     */
    public final void showTokenAmount(double amount) {
        String format = getString(R.string.token_amount_one);
        Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.token_amount_one)");
        Object[] args = {amount};
        String text = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        TextView textView = this.mTokenAmount;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTokenAmount");
            throw null;
        }
        textView.setText(text);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
            throw null;
        }
        View root = layoutInflater.inflate(R.layout.fragment_unsuccessful, viewGroup, false);
        View tokenAmountView = root.findViewById(R.id.ktc_token_amount);
        Intrinsics.checkNotNullExpressionValue(tokenAmountView, "findViewById(R.id.ktc_token_amount)");
        this.mTokenAmount = (TextView) tokenAmountView;
        Intrinsics.checkNotNullExpressionValue(root, "this");
        // Margins and sizes are fractions of the screen width, truncated to int. With a width of
        // 1080 this top margin is 194, from 194.4.
        FormUtils.setTopMargin((LinearLayout) root.findViewById(R.id.main_container), (int) (BaseApplication.instance.getScreenWidth() * 0.18d));
        LinearLayout textContainer = (LinearLayout) root.findViewById(R.id.text_container);
        // A width of 1080 gives the text container 226, from 226.8.
        FormUtils.setSize(textContainer, (int) (BaseApplication.instance.getScreenWidth() * 0.21d));
        AppCompatTextView appCompatTextView = (AppCompatTextView) root.findViewById(R.id.help_text_view);
        // With a width of 1080 the spacing is 39, from 39.96, and the width is 648.
        int helpTextSpacing = (int) (BaseApplication.instance.getScreenWidth() * 0.037d);
        int helpTextWidth = (int) (BaseApplication.instance.getScreenWidth() * 0.6d);
        FormUtils.setTopMargin(appCompatTextView, helpTextSpacing);
        FormUtils.setWidth(appCompatTextView, helpTextWidth);
        LinearLayout snowflakeContainer = (LinearLayout) root.findViewById(R.id.snowflake_container);
        int snowflakeSpacing = (int) (BaseApplication.instance.getScreenWidth() * 0.041d);
        // Only this offset uses the height. A height of 1920 gives 34, from 34.56.
        int snowflakeOffset = (int) (BaseApplication.instance.getScreenHeight() * 0.018d);
        FormUtils.setTopMargin(snowflakeContainer, snowflakeSpacing);
        FormUtils.setPaddingBottom(snowflakeContainer, snowflakeOffset);
        ImageView imageView = (ImageView) root.findViewById(R.id.snowflake);
        // A width of 1080 gives the snowflake a size of 73, from 73.44.
        FormUtils.setSize(imageView, (int) (BaseApplication.instance.getScreenWidth() * 0.068d));
        int buttonSpacing = (int) (BaseApplication.instance.getScreenWidth() * 0.027d);
        // A width of 1080 gives a spacing of 29, from 29.16, and a button width of 232, from
        // 232.2.
        int buttonWidth = (int) (BaseApplication.instance.getScreenWidth() * 0.215d);
        Button button = (Button) root.findViewById(R.id.earn_coins_button);
        FormUtils.setWidth(button, buttonWidth);
        FormUtils.setTopMargin(button, buttonSpacing);
        // Shows 0.1 until the presenter, started from onViewCreated, supplies a cached or fetched
        // amount.
        showTokenAmount(0.1d);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap findViewCache = this.viewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Clicks go to this fragment's onClick. Loading starts only once the view exists, because
        // its results write to mTokenAmount.
        if (view != null) {
            ((ImageButton) view.findViewById(R.id.btn_close)).setOnClickListener(this);
            ((Button) view.findViewById(R.id.earn_coins_button)).setOnClickListener(this);
            ((UnsuccessfulPresenterImpl) this.presenterDelegate.getValue()).loadTokenAmount();
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    /**
     * A null view yields no id and matches neither branch.
     */
    @Override
    public void onClick(View view) {
        Integer num;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        } else {
            num = null;
        }
        if (num != null && num.intValue() == R.id.btn_close) {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (num != null && num.intValue() == R.id.earn_coins_button) {
            FragmentActivity activity = getActivity();
            AppCompatActivity appCompatActivity = (AppCompatActivity) (!(activity instanceof AppCompatActivity) ? null : activity);
            if (appCompatActivity != null) {
                // Starts the video screen only when the host is an AppCompatActivity.
                VideoActivity.launcher.start(appCompatActivity);
            }
        }
    }

    /**
     * A null error throws, and the message is dropped while the fragment is not visible. Otherwise
     * progress is hidden first and a short snackbar is shown on the amount view.
     */
    public void showError(String error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        } else if (isVisible()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.hideProgress(activity);
            }
            TextView textView = this.mTokenAmount;
            if (textView != null) {
                FormUtils.showMessage(textView, error, Snackbar.LENGTH_SHORT);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTokenAmount");
                throw null;
            }
        }
    }
}
