package app.cards;

/**
 * View type that claimOffer requires before it sends its request.
 */
public interface OfferQueryView extends CardsBaseView {

}
