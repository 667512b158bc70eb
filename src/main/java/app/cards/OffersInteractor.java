/*
 * Sends offer requests for the logged-in user: loading the offer list, claiming one offer, and
 * updating an offer with an action. Each call reads the logged user, that user's session and its
 * access token, and returns silently if any of them is missing. It then sends only when the softly
 * held view still exists and implements the interface its callback needs: OfferClaimView for
 * loading, OfferQueryView for claiming, OfferActionView for actions. Results go to those
 * callbacks, not back through this class.
 */
package app.cards;

import app.offers.presenter.OfferDetailCallback;
import app.offers.presenter.OfferListCallback;
import app.offers.presenter.RedeemCallback;
import app.network.api.WebApiClient;
import app.network.request.ActionType;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import java.lang.ref.SoftReference;

import kotlin.jvm.internal.Intrinsics;

public final class OffersInteractor implements OffersInteractorApi {

    /**
     * Soft reference. It is null from the start when the no-argument constructor is used, and then
     * none of the calls sends a request.
     */
    public final SoftReference<CardsBaseView> viewRef;

    public OffersInteractor(){
        this(null);
    }

    public OffersInteractor(CardsBaseView view) {
        viewRef = new SoftReference<>(view);
    }

    public void loadOffers() {
        String user = AppPreferences.Companion.getLoggedUser();
        if (user != null) {
            UserSessionPreferences  session = UserSessionPreferences.Companion.forUser(user);
            if (session != null) {
                String token = session.getAccessToken();
                if (token != null) {
                    // The instanceof test also rejects a null or cleared reference, leaving obj
                    // null so nothing is sent.
                    Object obj = this.viewRef.get();
                    if (!(obj instanceof OfferClaimView)) {
                        obj = null;
                    }
                    if (obj != null) {
                        OfferListCallback callback = new OfferListCallback((OfferClaimView) obj);
                        WebApiClient.getInstance().getUserOffers(user, token, callback);
                    }
                }
            }

        }
    }

    public void claimOffer(String offerId) {
        // A null offerId goes to checkNotNullParameter in the else branch, which throws.
        if (offerId != null) {
            String user = AppPreferences.Companion.getLoggedUser();
            if (user != null) {
                UserSessionPreferences  session = UserSessionPreferences.Companion.forUser(user);
                if (session != null) {
                    String token = session.getAccessToken();
                    if (token != null) {
                        Object obj = this.viewRef.get();
                        // Claiming needs OfferQueryView; a view that implements only the other
                        // interfaces silently skips the request.
                        if (!(obj instanceof OfferQueryView)) {
                            obj = null;
                        }
                        if (obj != null) {
                            OfferDetailCallback callback = new OfferDetailCallback((OfferQueryView) obj);
                            WebApiClient.getInstance().claimOffer(user, offerId, token, callback);
                        }
                    }
                }

            }
        } else {
            Intrinsics.checkNotNullParameter(offerId, "offerId");
        }
    }

    public void performAction(String offerId, ActionType offerAction) {
        if (offerId != null) {
            // Both arguments are checked in turn: a null offerAction, and then a null offerId,
            // throws via checkNotNullParameter.
            if (offerAction != null) {
                String user = AppPreferences.Companion.getLoggedUser();
                if (user != null) {
                    UserSessionPreferences  session = UserSessionPreferences.Companion.forUser(user);
                    if (session != null) {
                        String token = session.getAccessToken();
                        if (token != null) {
                            Object obj = this.viewRef.get();
                            if (!(obj instanceof OfferActionView)) {
                                obj = null;
                            }
                            if (obj != null) {
                                RedeemCallback callback = new RedeemCallback((OfferActionView) obj);
                                // Here the argument order is user, token, offerId, action, unlike
                                // claimOffer's user, offerId, token.
                                WebApiClient.getInstance().updateOffer(user, token, offerId, offerAction, callback);
                            }
                        }
                    }

                }
            } else {
                Intrinsics.checkNotNullParameter(offerAction, "offerAction");
            }
        } else {
            Intrinsics.checkNotNullParameter(offerId, "offerId");
        }
    }

}
