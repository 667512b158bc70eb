package app.cards;

import com.loopeer.cardstack.CardStackView;

/**
 * One shared stateless instance, set on the card stack; expand changes are ignored.
 */
public final class NoOpExpandListener implements CardStackView.e {

    public static final NoOpExpandListener instance = new NoOpExpandListener();

    public final void a(boolean expanded) {
    }
}
