/*
 * Fragment that shows the user's offers as a stacked card list. onCreateView inflates the layout
 * and wires the close button to the activity's back handling. It also sets a lowercased title and
 * attaches an OfferCardAdapter to a CardStackView sized to 92% of the screen width. onViewCreated
 * shows a progress indicator, then starts loading through the lazily built CardsPresenter and its
 * OffersInteractor. Request outcomes go back to the presenter, which hides progress or calls
 * showError here. The card list field must already be set by onCreateView when showError runs.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.offers.cardstack.OfferCardAdapter;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.google.android.material.snackbar.Snackbar;
import com.loopeer.cardstack.CardStackView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class CardsFragment extends Fragment implements CardsView {

    // Kotlin metadata for the lazily created presenter
    public static final kotlin.reflect.KProperty[] delegatedProperties;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardsFragment.class), "mPresenter", "getMPresenter()Lcom/brivorix/modules/cards/CardPresenter;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }

    /**
     * Factory entry point; newInstance returns a fresh fragment with no arguments.
     */
    public static final Factory Companion = new Factory(null);

    public static final class Factory {
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final CardsFragment newInstance() {
            return new CardsFragment();
        }
    }

    /**
     * Both fields are assigned in onCreateView; reading either before that reaches the
     * uninitialized-property throws below.
     */
    public OfferCardAdapter cardAdapter;
    public CardStackView cardsList;

    /**
     * Built on the first getValue in onViewCreated; the presenter keeps only a weak reference back
     * to this fragment.
     */
    public final kotlin.Lazy presenterDelegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0() {
        @Override
        public Object invoke() {
            return new CardsPresenter(CardsFragment.this);
        }
    });

    public HashMap viewCache = null;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // checkNotNullParameter throws when inflater is null, so the throw null after it is never
        // reached.
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        View layout = inflater.inflate(R.layout.fragment_cards, container, false);
        View cardList = layout.findViewById(R.id.card_list);
        Intrinsics.checkNotNullExpressionValue(cardList, "findViewById(R.id.card_list)");
        this.cardsList = (CardStackView) cardList;
        ((ImageButton) layout.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Close uses the activity's back handling; if the fragment is detached,
                // getActivity returns null and the click does nothing.
                ComponentActivity activity = CardsFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        TextView titleLabel = (TextView) layout.findViewById(R.id.title_label);
        String string = getString(R.string.card);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.card)");
        // Uses the default locale, so the title's lowercase form follows the device language.
        String lowerCase = string.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
        titleLabel.setText(lowerCase);
        CardStackView cardsList = this.cardsList;
        if (cardsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCardsList");
            throw null;
        }
        // The adapter is built with the card list's own context.
        Context context = cardsList.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.context");
        this.cardAdapter = new OfferCardAdapter(context);
        OfferCardAdapter offerCardAdapter = this.cardAdapter;
        if (offerCardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCardAdapter");
            throw null;
        }
        cardsList.setAdapter(offerCardAdapter);
        // Expand and collapse events from the stack are accepted and ignored.
        cardsList.setItemExpendListener(NoOpExpandListener.instance);
        Intrinsics.checkNotNullExpressionValue(layout, "this");
        // the card list takes 92% of the screen width
        int dimen = (int) (BaseApplication.Companion.getScreenWidth() * 0.92);
        CardStackView cardsList2 = this.cardsList;
        if (cardsList2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCardsList");
            throw null;
        }
        FormUtils.setWidth(cardsList2, dimen);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Progress is shown before the request starts; the presenter's hide or
            // onOffersRefreshed, or showError, dismisses it.
            FormUtils.showProgress(activity);
        }
        kotlin.Lazy presenterDelegate = this.presenterDelegate;

        // Reading the model delegate forces both lazies in order: first the presenter, then the
        // OffersInteractor that holds the presenter as its view.
        kotlin.Lazy modelDelegate = ((CardsPresenter) presenterDelegate.getValue()).modelDelegate;

        ((OffersInteractor) modelDelegate.getValue()).loadOffers();
    }

    /**
     * Acts only while the fragment is visible. A null error goes to checkNotNullParameter in the
     * else branch, which throws.
     */
    public void showError(String error) {
        if (error != null) {
            if (isVisible()) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }

                CardStackView cardsList = this.cardsList;
                if (cardsList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCardsList");
                    throw null;
                }

                // Short Snackbar anchored to the card list; progress is hidden first so the
                // message is not covered.
                FormUtils.showMessage(cardsList, error, Snackbar.LENGTH_SHORT);
            }
        } else {
            Intrinsics.checkNotNullParameter(error, "error");
        }
    }

}
