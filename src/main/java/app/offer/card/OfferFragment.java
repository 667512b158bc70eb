/*
 * Shows an offer screen. The fragment inflates its layout, binds its views and sizes them from the
 * screen dimensions. It wires clicks to a lazily created CardOfferPresenter that is given this
 * fragment, and as its last step it asks that presenter to load the offer data. Public methods
 * then set the expiry text, load images into views chosen by layout id, toggle the host activity's
 * progress indicator and report errors in a snackbar. They use view fields that are assigned only
 * in onViewCreated, so they depend on it having run; the navigator is held only between onAttach
 * and onDetach.
 */
package app.offer.card;

import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.Navigator;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Offer screen
 */
public final class OfferFragment extends Fragment implements OfferView {
    public static final Companion Companion = new Companion();

    public ImageView mOfferActionImage;
    public TextView mDescription;
    public TextView ktcTokenAmount;
    public Button mRedeemButton;
    public ImageButton mSendButton;
    public LinearLayout mButtonContainer;
    public LinearLayout bottomContainer;
    public ImageView mFirstProductImageView;
    public ImageView mSecondProductImageView;
    public ImageView mFirstBrandImageView;
    public ImageView mSecondBrandImageView;
    public ImageView mStoreLogo;
    public TextView mExpiresTextView;
    public TextView mMoreTextView;
    public Navigator navigator;
    public HashMap viewCache;
    /**
     * Holds the presenter until getMPresenter first reads it; that first read happens in
     * onViewCreated, and every later read returns the same instance for this fragment.
     */
    public final Lazy mPresenterDelegate;

    public OfferFragment() {
        // Kotlin's default lazy mode synchronizes creation, so concurrent first reads still build
        // only one presenter.
        mPresenterDelegate = LazyKt.lazy(new Function0<OfferPresenter>() {
            @Override
            public OfferPresenter invoke() {
                return new CardOfferPresenter(OfferFragment.this);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is null whenever the host does not implement Navigator, so any use of this field
        // has to check for null.
        navigator = context instanceof Navigator ? (Navigator) context : null;
    }

    public void setExpiresDays(int days) {
        // The resource text is used as a format pattern with days as its only argument, formatted
        // in the default locale.
        String rawMessage = getString(R.string.expires_in_days);
        String message = String.format(rawMessage, days);
        // mExpiresTextView is bound in onViewCreated, so calling this before then throws a
        // NullPointerException.
        mExpiresTextView.setText(message);
    }

    public void setProgressVisible(boolean visible) {
        // Both branches do nothing while the fragment has no activity, so a call after detach is
        // silently dropped.
        if (visible) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.showProgress(activity);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.hideProgress(activity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after detaching.
        navigator = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mOfferActionImage = view.findViewById(R.id.offer_action_image);
        mDescription = view.findViewById(R.id.offer_description);
        ktcTokenAmount = view.findViewById(R.id.ktc_token_amount);
        mRedeemButton = view.findViewById(R.id.redeem_now_button);
        // Every clickable view below shares this one listener object from the presenter; this line
        // is the first access, so it creates the presenter.
        mRedeemButton.setOnClickListener(((CardOfferPresenter) getMPresenter()).clickListener);
        mSendButton = view.findViewById(R.id.send_button);
        mSendButton.setOnClickListener(((CardOfferPresenter) getMPresenter()).clickListener);
        mButtonContainer = view.findViewById(R.id.button_container);
        bottomContainer = view.findViewById(R.id.bottom_container);
        mFirstProductImageView = view.findViewById(R.id.first_product_icon);
        mFirstProductImageView.setOnClickListener(((CardOfferPresenter) getMPresenter()).clickListener);
        mSecondProductImageView = view.findViewById(R.id.second_product_icon);
        mSecondProductImageView.setOnClickListener(((CardOfferPresenter) getMPresenter()).clickListener);
        mFirstBrandImageView = view.findViewById(R.id.first_brand);
        mSecondBrandImageView = view.findViewById(R.id.second_brand);
        mStoreLogo = view.findViewById(R.id.store_logo);
        mExpiresTextView = view.findViewById(R.id.expires_text_view);
        mMoreTextView = view.findViewById(R.id.brivorix_simple_more);

        ((ImageButton) view.findViewById(R.id.btn_close)).setOnClickListener(clicked -> {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });

        // All sizes and margins below are fractions of the screen dimensions
        int width = (int) (BaseApplication.instance.getScreenWidth() * 0.352);
        // The (int) cast truncates, e.g. height 1920 gives 1920 * 0.075 = 144 and 1920 * 0.0347 =
        // 66.624 → 66.
        int heightLittle = (int) (BaseApplication.instance.getScreenHeight() * 0.075);
        FormUtils.setSize(mRedeemButton, width, heightLittle);
        FormUtils.setSize(mSendButton, heightLittle);

        int buttonContainerMargin = (int) (BaseApplication.instance.getScreenHeight() * 0.0347);
        FormUtils.setTopMargin(mButtonContainer, buttonContainerMargin);

        // Example: width 1080 gives 270 for both product images, which are kept square.
        int imageSize = (int) (BaseApplication.instance.getScreenWidth() * 0.25);
        FormUtils.setSize(mFirstProductImageView, imageSize, imageSize);
        FormUtils.setSize(mSecondProductImageView, imageSize, imageSize);

        // Height 1920 gives 192 for each brand image, passed through the one-size variant of
        // setSize.
        int brandSize = (int) (BaseApplication.instance.getScreenHeight() * 0.1);
        FormUtils.setSize(mFirstBrandImageView, brandSize);
        FormUtils.setSize(mSecondBrandImageView, brandSize);

        // The value for mDescription adds the redeem width, heightLittle and the redeem right
        // margin, using 0 when the params carry no margins. With a 1080 x 1920 screen it is 380 +
        // 144 + margin.
        ViewGroup.LayoutParams layoutParams = mRedeemButton.getLayoutParams();
        ViewGroup.MarginLayoutParams redeemMarginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        FormUtils.setWidth(mDescription, width + heightLittle + (redeemMarginParams != null ? redeemMarginParams.rightMargin : 0));

        // Height 1920 gives 63.36, truncated to 63.
        int imageButtonContainerMargin = (int) (BaseApplication.instance.getScreenHeight() * 0.033);
        View imageButtonContainer = view.findViewById(R.id.imageButtonContainer);
        FormUtils.setTopMargin(imageButtonContainer, imageButtonContainerMargin);

        // One size is shared by the three action images: height 1920 gives 1920 * 0.065 = 124.8,
        // truncated to 124.
        int actionImageSize = (int) (BaseApplication.instance.getScreenHeight() * 0.065);
        View offerActionImage = view.findViewById(R.id.offer_action_image);
        FormUtils.setSize(offerActionImage, actionImageSize);
        View snowflakeImage = view.findViewById(R.id.snowflakeImage);
        FormUtils.setSize(snowflakeImage, actionImageSize);
        View brandActionImage = view.findViewById(R.id.brand_action_image);
        FormUtils.setSize(brandActionImage, actionImageSize);

        ((CardOfferPresenter) getMPresenter()).loadOfferData();
    }

    /**
     * Maps one of five layout ids to its bound image view and passes that view with the URL to the
     * presenter's loader; any other id falls to default and loads nothing.
     */
    public void loadImage(int id, String imageUrl) {
        switch (id) {
            case R.id.first_brand:
                ((CardOfferPresenter) getMPresenter()).loadImage(mFirstBrandImageView, imageUrl);
                break;
            case R.id.second_brand:
                ((CardOfferPresenter) getMPresenter()).loadImage(mSecondBrandImageView, imageUrl);
                break;
            case R.id.first_product_icon:
                ((CardOfferPresenter) getMPresenter()).loadImage(mFirstProductImageView, imageUrl);
                break;
            case R.id.second_product_icon:
                ((CardOfferPresenter) getMPresenter()).loadImage(mSecondProductImageView, imageUrl);
                break;
            case R.id.store_logo:
                ((CardOfferPresenter) getMPresenter()).loadImage(mStoreLogo, imageUrl);
                break;
            default:
                break;
        }
    }

    public void showError(String error) {
        // Skipped when the fragment is not added to an activity; otherwise the progress is hidden
        // first and the message goes into a short snackbar anchored on the action image.
        if (isAdded()) {
            setProgressVisible(false);
            FormUtils.showMessage(mOfferActionImage, error, Snackbar.LENGTH_SHORT);
        }
    }

    public final OfferPresenter getMPresenter() {
        // The cast holds because the lazy initializer only ever builds a CardOfferPresenter, which
        // callers in this class cast further to that type.
        return (OfferPresenter) mPresenterDelegate.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment without setting an arguments bundle.
         */
        public final OfferFragment newInstance() {
            return new OfferFragment();
        }
    }
}
