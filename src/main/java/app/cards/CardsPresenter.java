/*
 * Presenter between the card fragment and the offers interactor that turns request outcomes into
 * UI changes on the fragment. hide and onOffersRefreshed dismiss the progress indicator, show
 * reports the no-connection message, and showMessage forwards a given error to the fragment. Each
 * method first reads the weakly held fragment and does nothing once it is gone. The interactor is
 * created lazily with this presenter as its view, so request callbacks land here.
 */
package app.cards;

import app.util.FormUtils;

import com.brivorix.R;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class CardsPresenter implements CardsBaseView, OfferClaimView, OfferActionView  {

    // Kotlin metadata for the lazily created model
    public static final kotlin.reflect.KProperty[] delegatedProperties;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CardsPresenter.class), "mModel", "getMModel()Lcom/brivorix/modules/cards/CardsMvp$Model;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }

    /**
     * Weak so the presenter does not keep a destroyed fragment alive; every method re-reads it and
     * casts it to CardsFragment.
     */
    public final WeakReference<CardsView> viewRef;

    public CardsPresenter(CardsView view) {
        if (view != null) {
            this.viewRef = new WeakReference<CardsView>(view);
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    @Override
    public void hide() {
        CardsView view = this.viewRef.get();
        if (view != null) {
            CardsFragment frag = (CardsFragment) view;
            if (frag.isVisible()) {
                FragmentActivity activity = frag.getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }
            }
        }
    }

    @Override
    public void onOffersRefreshed() {
        CardsView view = this.viewRef.get();
        if (view != null) {
            CardsFragment frag = (CardsFragment) view;
            if (frag.isVisible()) {
                FragmentActivity activity = frag.getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }
            }
        }
    }

    /**
     * Shows the no-connection message as an error rather than a loading indicator, and only while
     * the fragment is visible.
     */
    @Override
    public void show() {
        CardsView view = this.viewRef.get();
        if (view != null) {
            CardsFragment frag = (CardsFragment) view;
            if (frag.isVisible()) {
                String message = frag.getString(R.string.no_connection_message);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_connection_message)");
                frag.showError(message);
            }
        }

    }

    /**
     * The visibility check happens inside CardsFragment.showError, not here; a null error throws
     * through checkNotNullParameter.
     */
    @Override
    public void showMessage(String error) {
        if (error != null) {
            CardsView view = this.viewRef.get();
            if (view != null) {
                ((CardsFragment) view).showError(error);
            }

        } else {
            Intrinsics.checkNotNullParameter(error, "error");
        }
    }

    /**
     * Created on the first getValue from CardsFragment.onViewCreated, with this presenter passed
     * as the interactor's view.
     */
    public final kotlin.Lazy modelDelegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0() {
        @Override
        public Object invoke() {
            return new OffersInteractor(CardsPresenter.this);
        }
    });

}
