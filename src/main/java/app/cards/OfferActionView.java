package app.cards;

/**
 * Loading view that is also told when the offers have been refreshed.
 */
public interface OfferActionView extends CardsBaseView {

    void onOffersRefreshed();

}
