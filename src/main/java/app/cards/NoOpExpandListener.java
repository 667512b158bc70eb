package app.cards;

import com.loopeer.cardstack.CardStackView;

/**
 * Shared stateless expand listener for CardStackView that ignores every expand or collapse event.
 */
public final class NoOpExpandListener implements CardStackView.ItemExpendListener {

    public static final NoOpExpandListener instance = new NoOpExpandListener();

    public final void onItemExpend(boolean expanded) {
    }
}
