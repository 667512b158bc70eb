/*
 * Routes a view click to one of four actions on a ClickTargets object, chosen by the kind fixed at
 * construction: flip a fade, flip a toggle, or forward the click to the primary or secondary
 * button listener.
 */
package unnamed;

import android.view.View;
import app.youtube.state.ClickTargets;
import app.youtube.player.ui.state.fade.FadeController;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which action a click performs on the target.
    public final int kind;
    /**
     * Every handled kind casts this to ClickTargets, so any other type fails with a
     * ClassCastException on click.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // Fade-in if currently faded out, fade-out if currently faded in.
                FadeController fade = ((ClickTargets) target).fadeController;
                fade.fadeTo(fade.shown ? 0.0f : 1.0f);
                break;
            case 1:
                ClickTargets ct1 = (ClickTargets) target;
                if (ct1.toggledOn) {
                    ct1.toggleHandler.turnOff();
                } else {
                    ct1.toggleHandler.turnOn();
                }
                break;
            case 2:
                ClickTargets ct2 = (ClickTargets) target;
                // The clicked view is ignored; the listener gets the stored primary button as its
                // source.
                ct2.primaryButtonListener.onClick(ct2.primaryButton);
                break;
            case 3:
                ClickTargets ct3 = (ClickTargets) target;
                ct3.secondaryButtonListener.onClick(ct3.secondaryButton);
                break;
            default:
                // Any kind outside 0 to 3 ends the click with a NullPointerException, which
                // throwing null raises.
                throw null;
        }
    }
}
