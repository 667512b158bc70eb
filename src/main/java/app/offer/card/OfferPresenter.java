/*
 * Marker type for the offer screen's presenter; it declares no methods.
 */
package app.offer.card;

public interface OfferPresenter {
}
