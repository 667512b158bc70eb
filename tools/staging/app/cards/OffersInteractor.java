// Staging placeholder, not app code: stands in the build for
// src/main/java/app/cards/OffersInteractor.java while that file is on
// tools/not-yet.txt (it does not compile yet on branch h10), so that the main screen compiles. It
// goes when the real file comes off the list.
package app.cards;

public final class OffersInteractor {
    public OffersInteractor(CardsBaseView view) {
    }

    public void claimOffer(String offerId) {
    }
}
