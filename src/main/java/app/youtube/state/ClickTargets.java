/*
 * A plain holder with public mutable fields and no logic. Whoever sets up the controls fills it
 * in, and toggledOn sits beside the handler's turnOn and turnOff.
 */
package app.youtube.state;

import android.view.View;

import app.youtube.player.ui.state.fade.FadeController;

/**
 * What the player's controls act on when clicked: the fade of the controls, a toggle, and two buttons with their
 * listeners.
 */
public final class ClickTargets {
    public FadeController fadeController;
    public boolean toggledOn;
    public ToggleHandler toggleHandler;
    public View primaryButton;
    public View.OnClickListener primaryButtonListener;
    public View secondaryButton;
    public View.OnClickListener secondaryButtonListener;

    public interface ToggleHandler {
        void turnOn();

        void turnOff();
    }
}
