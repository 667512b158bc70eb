package app.cards;

/**
 * Empty type that the card fragment implements so the presenter can hold it.
 */
public interface CardsView {

}
