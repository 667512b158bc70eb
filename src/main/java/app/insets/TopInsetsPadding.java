package app.insets;

import android.graphics.Rect;
import android.view.View;

import c.f.d.a.g0.v;

import i.i.k.y;

import k.r.c.i_2;

public final class TopInsetsPadding extends i_2 implements k.r.b.d {
    public final View view;
    public final boolean consumeInsets;

    public TopInsetsPadding(View view, boolean consumeInsets) {
        super(3);
        this.view = view;
        this.consumeInsets = consumeInsets;
    }

    /**
     * Top padding is always the initial top padding plus the top inset (8 + 24 gives 32), so
     * repeated dispatches do not pile up.
     */
    @Override
    public Object a(Object p1, Object insetsObject, Object initialPaddingObject) {
        y insets = (y) insetsObject;
        Rect initialPadding = (Rect) initialPaddingObject;
        // Mask 13 keeps the current left, right and bottom padding
        v.a(view, 0, insets.d() + initialPadding.top, 0, 0, 13);

        if (consumeInsets) {
            // Only the top side is zeroed, marking it as used for later handlers.
            insets = insets.a(new Rect(insets.b(), 0, insets.c(), insets.a()));
        }
        return insets;
    }
}
