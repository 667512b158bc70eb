package app.cards;

import c.f.d.a.g0.v;

import com.brivorix.R;

import i.m.a.d;

import java.lang.ref.WeakReference;

import k.r.c.h_2;
import k.r.c.k_2;
import k.r.c.n_2;

/**
 * View callbacks are ignored once the fragment has been collected. Each one assumes the view is a
 * CardsFragment.
 */
public final class CardsPresenter implements CardsBaseView, OfferClaimView, OfferActionView  {

    // Kotlin metadata for the lazily created model
    public static final k.t.f_2[] $$delegatedProperties;

    static {
        k.t.f_2[] properties = new k.t.f_2[1];
        k_2 property = new k_2(n_2.a(CardsPresenter.class), "mModel", "getMModel()Lcom/brivorix/modules/cards/CardsMvp$Model;");
        n_2.a.a(property);
        properties[0] = property;
        $$delegatedProperties = properties;
    }

    public final WeakReference<CardsView> viewRef;

    /**
     * A null view throws rather than producing a presenter with an empty reference.
     */
    public CardsPresenter(CardsView view) {
        if (view != null) {
            this.viewRef = new WeakReference<CardsView>(view);
            return;
        }
        h_2.a("view");
        throw null;
    }

    @Override
    public void hide() {
        CardsView view = this.viewRef.get();
        if (view != null) {
            CardsFragment frag = (CardsFragment) view;
            if (frag.c0()) {
                d activity = frag.s();
                if (activity != null) {
                    v.a(activity);
                }
            }
        }
    }

    /**
     * Runs the same steps as hide().
     */
    @Override
    public void onOffersRefreshed() {
        CardsView view = this.viewRef.get();
        if (view != null) {
            CardsFragment frag = (CardsFragment) view;
            if (frag.c0()) {
                d activity = frag.s();
                if (activity != null) {
                    v.a(activity);
                }
            }
        }
    }

    /**
     * Shows the no-connection string through CardsFragment.showError.
     */
    @Override
    public void show() {
        CardsView view = this.viewRef.get();
        if (view != null) {
            CardsFragment frag = (CardsFragment) view;
            if (frag.c0()) {
                String message = frag.a(R.string.no_connection_message);
                h_2.a(message, "getString(R.string.no_connection_message)");
                frag.showError(message);
            }
        }

    }

    @Override
    public void showMessage(String error) {
        if (error != null) {
            CardsView view = this.viewRef.get();
            if (view != null) {
                ((CardsFragment) view).showError(error);
            }

        } else {
            h_2.a("error");
        }
    }

    /**
     * The interactor holds this presenter as its view. Because the presenter is an OfferClaimView
     * and an OfferActionView, loadOffers and performAction send requests. It is not an
     * OfferQueryView, so claimOffer through this model sends nothing.
     */
    public final k.d modelDelegate = v.a(new k.r.b.a() {
        @Override
        public Object invoke() {
            return new OffersInteractor(CardsPresenter.this);
        }
    });

}
