package app.insets;

import android.graphics.Rect;
import android.view.View;

import i.i.k.l_2;
import i.i.k.y;

public final class InsetsListener implements l_2 {
    public final k.r.b.d insetsHandler;
    public final Rect initialPadding;

    public InsetsListener(k.r.b.d insetsHandler, Rect initialPadding) {
        this.insetsHandler = insetsHandler;
        this.initialPadding = initialPadding;
    }

    @Override
    public final y a(View v, y insets) {
        // Every dispatch uses the padding captured at construction, not the view's current
        // padding.
        return (y) insetsHandler.a(v, insets, initialPadding);
    }
}
