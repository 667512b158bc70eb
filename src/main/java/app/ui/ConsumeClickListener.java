package app.ui;

import android.view.View;

// Does nothing; set on the progress overlay so taps don't fall through to views beneath it.
public final class ConsumeClickListener implements View.OnClickListener {
    /**
     * Stateless, so one shared instance serves every overlay.
     */
    public static final ConsumeClickListener INSTANCE = new ConsumeClickListener();

    @Override
    public final void onClick(View view) {
    }
}
