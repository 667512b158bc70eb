package app.cards;

/**
 * Empty interface implemented by OffersInteractor; it declares no methods.
 */
public interface OffersInteractorApi {

}
