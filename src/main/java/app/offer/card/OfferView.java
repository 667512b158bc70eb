/*
 * Marker type for the offer screen's view; it declares no methods.
 */
package app.offer.card;

public interface OfferView {
}
