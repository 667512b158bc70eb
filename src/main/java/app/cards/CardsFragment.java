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

import c.f.d.a.g0.v;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.loopeer.cardstack.CardStackView;

import i.m.a.d;

import java.util.HashMap;

import k.r.c.h_2;
import k.r.c.k_2;
import k.r.c.n_2;

/**
 * Its presenter creates the OffersInteractor that loads the cards shown here.
 */
public final class CardsFragment extends Fragment implements CardsView {

    // Kotlin metadata for the lazily created presenter
    public static final k.t.f_2[] $$delegatedProperties;

    static {
        k.t.f_2[] properties = new k.t.f_2[1];
        k_2 property = new k_2(n_2.a(CardsFragment.class), "mPresenter", "getMPresenter()Lcom/brivorix/modules/cards/CardPresenter;");
        n_2.a.a(property);
        properties[0] = property;
        $$delegatedProperties = properties;
    }

    /**
     * The Factory constructor ignores its argument; null is passed.
     */
    public static final Factory Companion = new Factory(null);

    public static final class Factory {
        public Factory(k.r.c.f_2 marker) {
        }

        /**
         * Returns a new fragment with no arguments set.
         */
        public final CardsFragment newInstance() {
            return new CardsFragment();
        }
    }

    public OfferCardAdapter cardAdapter;
    public CardStackView cardsList;

    public final k.d presenterDelegate = v.a(new k.r.b.a() {
        @Override
        public Object invoke() {
            return new CardsPresenter(CardsFragment.this);
        }
    });

    public HashMap viewCache = null;
    @Override
    public void l0() {
        I = true;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (inflater == null) {
            h_2.a("inflater");
            throw null;
        }
        // Inflated without attaching; the container only supplies layout parameters.
        View layout = inflater.inflate(R.layout.fragment_cards, container, false);
        View findViewById = layout.findViewById(R.id.card_list);
        h_2.a(findViewById, "findViewById(R.id.card_list)");
        this.cardsList = (CardStackView) findViewById;
        ((ImageButton) layout.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The close button goes back through the hosting activity and does nothing while
                // detached.
                ComponentActivity activity = CardsFragment.this.s();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        TextView titleLabel = (TextView) layout.findViewById(R.id.title_label);
        String string = a(R.string.card);
        h_2.a(string, "getString(R.string.card)");
        // Lowercased with the default locale; the DefaultLocale lint warning is suppressed for
        // this method.
        String lowerCase = string.toLowerCase();
        h_2.a(lowerCase, "(this as java.lang.String).toLowerCase()");
        titleLabel.setText(lowerCase);
        CardStackView cardsList = this.cardsList;
        if (cardsList == null) {
            h_2.b("mCardsList");
            throw null;
        }
        Context context = cardsList.getContext();
        h_2.a(context, "this.context");
        // The adapter takes the card list's context, so cardsList must be assigned first.
        this.cardAdapter = new OfferCardAdapter(context);
        OfferCardAdapter offerCardAdapter = this.cardAdapter;
        if (offerCardAdapter == null) {
            h_2.b("mCardAdapter");
            throw null;
        }
        cardsList.setAdapter(offerCardAdapter);
        // The shared no-op listener ignores expand and collapse of cards.
        cardsList.setItemExpendListener(NoOpExpandListener.instance);
        h_2.a(layout, "this");
        // the card list takes 92% of the screen width
        int dimen = (int) (BaseApplication.Companion.getScreenWidth() * 0.92);
        CardStackView cardsList2 = this.cardsList;
        if (cardsList2 == null) {
            h_2.b("mCardsList");
            throw null;
        }
        v.e(cardsList2, dimen);
        return layout;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        if (view == null) {
            h_2.a("view");
            throw null;
        }
        d activity = s();
        if (activity != null) {
            v.b(activity);
        }
        // Reading the presenter and then its model builds both on first use. The interactor's view
        // is the presenter, an OfferClaimView, so loadOffers requests the user's offers.
        k.d dVar = this.presenterDelegate;
        k.t.f_2 f2 = $$delegatedProperties[0];

        k.d md = ((CardsPresenter) dVar.getValue()).modelDelegate;
        k.t.f_2 f3 = CardsPresenter.$$delegatedProperties[0];

        ((OffersInteractor) md.getValue()).loadOffers();
    }

    public void showError(String error) {
        if (error != null) {
            if (c0()) {
                d activity = s();
                if (activity != null) {
                    v.a(activity);
                }

                // The message is attached to the card list, which must already have been created.
                CardStackView cardsList = this.cardsList;
                if (cardsList == null) {
                    h_2.b("mCardsList");
                    throw null;
                }

                v.a(cardsList, error, -1);
            }
        } else {
            h_2.a("error");
        }
    }

}
