package app.insets;

import android.graphics.Rect;
import android.view.View;

import c.f.d.a.g0.v;

import i.i.k.y;

import k.r.c.i_2;

public final class BottomInsetsPadding extends i_2 implements k.r.b.d {
    public final View view;
    public final boolean consumeInsets;

    public BottomInsetsPadding(View view, boolean consumeInsets) {
        super(3);
        this.view = view;
        this.consumeInsets = consumeInsets;
    }

    /**
     * Bottom padding is always the initial bottom padding plus the bottom inset (16 + 48 gives
     * 64), so repeated dispatches do not pile up.
     */
    @Override
    public Object a(Object v, Object insetsObject, Object initialPaddingObject) {
        y insets = (y) insetsObject;
        Rect initialPadding = (Rect) initialPaddingObject;
        // Mask 7 keeps the current left, top and right padding
        v.a(view, 0, 0, 0, insets.a() + initialPadding.bottom, 7);

        if (consumeInsets) {
            // Only the bottom side is zeroed, marking it as used for later handlers.
            insets = insets.a(new Rect(insets.b(), insets.d(), insets.c(), 0));
        }
        return insets;
    }
}
