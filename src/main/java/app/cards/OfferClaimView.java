package app.cards;

/**
 * View type that loadOffers requires before it builds the offer-list callback.
 */
public interface OfferClaimView  extends CardsBaseView {

}
