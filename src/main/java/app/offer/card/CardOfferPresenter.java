/*
 * Presents the first offer from an offers response cached as JSON in app preferences, and handles
 * taps on its screen. loadOfferData parses that cache into offerData and fills the fragment's
 * text, images and days to expiry. The click listener later reads the same offerData to open a
 * product, redeem the offer through a lazily built OffersInteractor, or build a share link. The
 * presenter is handed to that interactor as its OfferActionView, and its hide and
 * onOffersRefreshed methods switch progress off. Every view call goes through a weak reference and
 * casts the view to OfferFragment.
 */
package app.offer.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.deeplink2.DynamicLinkBuilder;
import app.cards.OfferActionView;
import app.cards.OffersInteractor;
import app.network.request.ActionType;
import app.api.model.Offer;
import app.api.model.OffersResponse;
import app.api.model.ProductDetails;
import app.storage.AppPreferences;
import app.ui.Navigator;
import com.google.gson.Gson;
import com.brivorix.R;
import com.brivorix.modules.cards.CardActivity;
import com.squareup.picasso.Picasso;

import kotlin.LazyKt;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public final class CardOfferPresenter implements OfferPresenter, OfferActionView {
    /**
     * Kotlin property metadata for the lazy interactor delegate, filled once in the static
     * initializer.
     */
    public static final kotlin.reflect.KProperty[] delegatedProperties;

    /**
     * The last offers response loaded by loadOfferData, and null until then. Every click branch
     * checks it and does nothing while it is null. Only the first offer in its list is ever used.
     */
    public OffersResponse offerData;
    /**
     * Held weakly so the presenter does not keep the fragment alive. Each use calls get() again
     * and skips its step when the view is gone. Whatever is stored here must be an OfferFragment,
     * since every use casts to it.
     */
    public WeakReference<OfferView> viewRef;
    /**
     * Creates the OffersInteractor on the first getValue(), with this presenter as its callback
     * view. Only the redeem button reaches it.
     */
    public final kotlin.Lazy cardModelDelegate = LazyKt.lazy(new InteractorFactory());
    /**
     * Routes taps by view id. Ids not listed fall through to default and do nothing.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullExpressionValue(view, "view");
            int id = view.getId();
            switch (id) {
                // Opens the first offer's first product. A null response, list, offer or product
                // skips it.
                case R.id.first_product_icon: {
                    OffersResponse data = CardOfferPresenter.this.offerData;
                    if (data != null) {
                        List<Offer> offers = data.offers;
                        if (offers != null) {
                            Offer offer = CollectionsKt.first(offers);
                            if (offer != null) {
                                ProductDetails productOne = offer.productOne;
                                if (productOne != null) {
                                    openProduct(CardOfferPresenter.this, productOne);
                                }
                            }
                        }
                    }
                    break;
                }
                // An empty list stops here, before CollectionsKt.first, which throws on an empty
                // list.
                case R.id.redeem_now_button: {
                    OffersResponse data = CardOfferPresenter.this.offerData;
                    if (data != null) {
                        List<Offer> offers = data.offers;
                        if (offers != null && offers.isEmpty()) {
                            return;
                        }
                    }
                    OffersResponse currentData = CardOfferPresenter.this.offerData;
                    if (currentData != null) {
                        List<Offer> offers = currentData.offers;
                        if (offers != null) {
                            Offer offer = CollectionsKt.first(offers);
                            if (offer != null) {
                                // The numeric id goes to the interactor as text, so 42 becomes
                                // "42", and SAVE is the action sent.
                                String offerId = String.valueOf(offer.id);
                                ActionType offerAction = ActionType.SAVE;
                                OfferView offerView = CardOfferPresenter.this.viewRef.get();
                                // Nothing in this branch turns progress off again; hide() and
                                // onOffersRefreshed() do that.
                                if (offerView != null) {
                                    ((OfferFragment) offerView).setProgressVisible(true);
                                }
                                kotlin.Lazy cardModel = CardOfferPresenter.this.cardModelDelegate;
                                ((OffersInteractor) cardModel.getValue()).performAction(offerId, offerAction);
                                break;
                            }
                        }
                    }
                    return;
                }
                // Same lookup as the first product icon, but it opens productTwo.
                case R.id.second_product_icon: {
                    OffersResponse data = CardOfferPresenter.this.offerData;
                    if (data != null) {
                        List<Offer> offers = data.offers;
                        if (offers != null) {
                            Offer offer = CollectionsKt.first(offers);
                            if (offer != null) {
                                ProductDetails productTwo = offer.productTwo;
                                if (productTwo != null) {
                                    openProduct(CardOfferPresenter.this, productTwo);
                                    break;
                                }
                            }
                        }
                    }
                    return;
                }
                // Sharing needs a host that is an AppCompatActivity. Any other host, or a cleared
                // view, does nothing.
                case R.id.send_button: {
                    OfferView offerView = CardOfferPresenter.this.viewRef.get();
                    if (offerView != null) {
                        OfferFragment offerFragment = (OfferFragment) offerView;
                        FragmentActivity activity = offerFragment.getActivity();
                        AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
                        if (appCompatActivity != null) {
                            // The presenter is fetched back from the fragment instead of using
                            // this, so offerData, the view and the callbacks all come from the
                            // fragment's own presenter.
                            CardOfferPresenter presenter = (CardOfferPresenter) offerFragment.getMPresenter();
                            OffersResponse data = presenter.offerData;
                            if (data != null) {
                                List<Offer> offers = data.offers;
                                if (offers != null && offers.isEmpty()) {
                                    break;
                                }
                            }
                            OffersResponse currentData = presenter.offerData;
                            if (currentData != null) {
                                List<Offer> offers = currentData.offers;
                                if (offers != null) {
                                    Offer offer = CollectionsKt.first(offers);
                                    if (offer != null) {
                                        WeakReference<AppCompatActivity> activityRef = new WeakReference<>(appCompatActivity);
                                        OfferView presenterView = presenter.viewRef.get();
                                        if (presenterView != null) {
                                            ((OfferFragment) presenterView).setProgressVisible(true);
                                        }
                                        // Builds a dynamic link for the offer id and passes the
                                        // host only weakly. ShareLinkAction receives the presenter
                                        // and the activity reference, and ShowErrorAction receives
                                        // the presenter.
                                        DynamicLinkBuilder.INSTANCE.buildLink(null, String.valueOf(offer.id), null,
                                                new WeakReference<>(appCompatActivity),
                                                new ShareLinkAction(presenter, activityRef), new ShowErrorAction(presenter));
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    static {
        // Records one KProperty for the delegated interactor property, the form Kotlin keeps for a
        // lazy delegate.
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl cardModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardOfferPresenter.class), "mCardModel",
                "getMCardModel()Lcom/sampleapp/modules/cards/CardModel;");
        Reflection.property1(cardModelProperty);
        properties[0] = cardModelProperty;
        delegatedProperties = properties;
    }

    /**
     * A null view fails the Kotlin parameter check, which throws a NullPointerException naming
     * "view".
     */
    public CardOfferPresenter(OfferView offerView) {
        if (offerView == null) {
            Intrinsics.checkNotNullParameter(offerView, "view");
            throw null;
        }
        this.viewRef = new WeakReference<>(offerView);
    }

    /**
     * Zero-argument Kotlin function that the lazy delegate calls once to build the interactor
     * bound to this presenter.
     */
    private final class InteractorFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        InteractorFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new OffersInteractor(CardOfferPresenter.this);
        }
    }

    /**
     * Switches progress off, but only while the fragment is visible. A hidden or cleared view is
     * left as it is.
     */
    @Override
    public void hide() {
        OfferView offerView = this.viewRef.get();
        if (offerView != null) {
            OfferFragment offerFragment = (OfferFragment) offerView;
            if (offerFragment.isVisible()) {
                offerFragment.setProgressVisible(false);
            }
        }
    }

    /**
     * A null view or a null URL throws through the Kotlin parameter checks, with the view checked
     * first. A non-null URL goes to Picasso with no completion callback.
     */
    public void loadImage(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            throw null;
        } else if (imageUrl != null) {
            // Picasso refuses an empty path; a slot without an image (the logo) loads nothing.
            Picasso.get().load(imageUrl.length() != 0 ? imageUrl : null).into(imageView, null);
        } else {
            Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
            throw null;
        }
    }

    /**
     * Reads the cached offers JSON under key_offer_data. A null or empty string leaves offerData
     * and the screen as they were. A parsed response replaces offerData even when its list is
     * empty, but the screen is filled only from the first offer of a non-empty list.
     */
    public void loadOfferData() {
        String string = AppPreferences.companion.getInstance().preferences.getString("key_offer_data", null);
        OffersResponse offersResponse = null;
        if (!(string == null || string.length() == 0)) {
            offersResponse = new Gson().fromJson(string, OffersResponse.class);
        }
        if (offersResponse != null) {
            this.offerData = offersResponse;
            List<Offer> offers = offersResponse.offers;
            if (!offers.isEmpty()) {
                Offer offer = CollectionsKt.first(offers);
                OfferView offerView = this.viewRef.get();
                // Fallback for every image that has no URL, so the fragment always receives a
                // non-null string.
                String emptyUrl = "";
                if (offerView != null) {
                    String description = offer.getDescription();
                    TextView textView = ((OfferFragment) offerView).mDescription;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDescription");
                        throw null;
                    }
                    textView.setText(description);
                }
                OfferView offerView2 = this.viewRef.get();
                if (offerView2 != null) {
                    // Formats the amount through the token_amount resource with String.format,
                    // which uses the default locale.
                    double tokenAmount = offer.getTokenAmount();
                    OfferFragment offerFragment = (OfferFragment) offerView2;
                    String format = offerFragment.getString(R.string.token_amount);
                    Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.token_amount)");
                    Object[] args = {tokenAmount};
                    String text = String.format(format, Arrays.copyOf(args, args.length));
                    Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
                    TextView textView2 = offerFragment.ktcTokenAmount;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTokenAmount");
                        throw null;
                    }
                    textView2.setText(text);
                }
                // A null product and a null imageUrl both fall back to the empty URL.
                OfferView offerView3 = this.viewRef.get();
                if (offerView3 != null) {
                    ProductDetails productOne = offer.getProductOne();
                    String firstProductImage;
                    if (productOne == null || (firstProductImage = productOne.imageUrl) == null) {
                        firstProductImage = emptyUrl;
                    }
                    ((OfferFragment) offerView3).loadImage(R.id.first_product_icon, firstProductImage);
                }
                OfferView offerView4 = this.viewRef.get();
                if (offerView4 != null) {
                    ProductDetails productTwo = offer.getProductTwo();
                    String secondProductImage;
                    if (productTwo == null || (secondProductImage = productTwo.imageUrl) == null) {
                        secondProductImage = emptyUrl;
                    }
                    ((OfferFragment) offerView4).loadImage(R.id.second_product_icon, secondProductImage);
                }
                // The brand images are the offer's two images, as on its card; the offer
                // carries no store logo, so that slot gets an empty URL.
                OfferView offerView5 = this.viewRef.get();
                if (offerView5 != null) {
                    ((OfferFragment) offerView5).loadImage(R.id.store_logo, emptyUrl);
                }
                OfferView offerView6 = this.viewRef.get();
                if (offerView6 != null) {
                    ((OfferFragment) offerView6).loadImage(R.id.first_brand, offer.image1 == null ? emptyUrl : offer.image1);
                }
                OfferView offerView7 = this.viewRef.get();
                if (offerView7 != null) {
                    ((OfferFragment) offerView7).loadImage(R.id.second_brand, offer.image2 == null ? emptyUrl : offer.image2);
                }
                try {
                    // Both dates must match this pattern with a 24-hour clock. SimpleDateFormat
                    // reads them in the device's default time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date endedAt = simpleDateFormat.parse(offer.getEndedAt());
                    // The start date is never displayed, but a start that fails to parse still
                    // sends control to the catch.
                    Date startedAt = simpleDateFormat.parse(offer.getStartedAt());
                    // Counts calendar days from today to the end. Times are dropped,
                    // so 23:00 one day to 01:00 the next gives 1.
                    int days = Days.daysBetween(LocalDate.now(), new LocalDate(endedAt)).getDays();
                    OfferView offerView8 = this.viewRef.get();
                    // An end three calendar days after today gives 3. An end that has already
                    // passed gives a negative count, so two days ago gives -2.
                    if (offerView8 != null) {
                        ((OfferFragment) offerView8).setExpiresDays(days);
                    }
                } catch (ParseException unused) {
                    // Either date failing to parse shows 0 days instead.
                    OfferView offerView9 = this.viewRef.get();
                    if (offerView9 != null) {
                        ((OfferFragment) offerView9).setExpiresDays(0);
                    }
                }
            }
        }
    }

    /**
     * Switches progress off unconditionally. It starts the card screen only while the fragment is
     * visible and hosted by an AppCompatActivity.
     */
    @Override
    public void onOffersRefreshed() {
        OfferView offerView = this.viewRef.get();
        if (offerView != null) {
            ((OfferFragment) offerView).setProgressVisible(false);
        }
        offerView = this.viewRef.get();
        if (offerView != null) {
            OfferFragment offerFragment = (OfferFragment) offerView;
            if (offerFragment.isVisible()) {
                offerFragment.setProgressVisible(false);
                FragmentActivity activity = offerFragment.getActivity();
                AppCompatActivity appCompatActivity = (AppCompatActivity) (!(activity instanceof AppCompatActivity) ? null : activity);
                if (appCompatActivity != null) {
                    CardActivity.Companion.start(appCompatActivity);
                }
            }
        }
    }

    /**
     * Shows the no-connection message, only while the fragment is visible.
     */
    @Override
    public void show() {
        OfferView offerView = this.viewRef.get();
        if (offerView != null) {
            OfferFragment offerFragment = (OfferFragment) offerView;
            if (offerFragment.isVisible()) {
                String message = offerFragment.getString(R.string.no_connection_message);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_connection_message)");
                offerFragment.showError(message);
            }
        }
    }

    /**
     * A null message throws and a cleared view drops the message. Unlike show(), this makes no
     * visibility check.
     */
    @Override
    public void showMessage(String message) {
        if (message != null) {
            OfferView offerView = this.viewRef.get();
            if (offerView != null) {
                ((OfferFragment) offerView).showError(message);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(message, "error");
        throw null;
    }

    /**
     * Progress is shown and hidden around the save only. openFragment receives just the screen name;
     * the product is handed over through saveProductDetails.
     */
    public static final void openProduct(CardOfferPresenter presenter, ProductDetails productDetails) {
        OfferView offerView = presenter.viewRef.get();
        if (offerView != null) {
            ((OfferFragment) offerView).setProgressVisible(true);
        }
        AppPreferences.companion.setProductDetailPayload(productDetails);
        offerView = presenter.viewRef.get();
        if (offerView != null) {
            ((OfferFragment) offerView).setProgressVisible(false);
        }
        offerView = presenter.viewRef.get();
        if (offerView != null) {
            OfferFragment offerFragment = (OfferFragment) offerView;
            Navigator navigator = offerFragment.navigator;
            // Without a navigator the payload is still saved, but no screen opens.
            if (navigator != null) {
                navigator.openFragment("MoreAboutFragment");
            }
        }
    }
}
