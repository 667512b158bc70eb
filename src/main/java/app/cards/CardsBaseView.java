/*
 * Common parent of the card screen's view interfaces, adding nothing beyond LoadingView.
 */
package app.cards;

import app.ui.LoadingView;

public interface CardsBaseView extends LoadingView {

}
