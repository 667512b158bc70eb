/*
 * animate() starts from the current alpha, so a fade begun midway continues from there; shown
 * changes at the start, e.g. 0.5 counts as shown.
 */
package app.youtube.player.ui.state.fade;

import android.view.View;

/**
 * Fades the player's controls in and out; shown tells which way the last fade went.
 */
public final class FadeController {
    public final View target;
    public boolean shown = true;

    public FadeController(View target) {
        this.target = target;
    }

    public void fadeTo(float alpha) {
        shown = alpha > 0.0f;
        target.animate().alpha(alpha).start();
    }
}
