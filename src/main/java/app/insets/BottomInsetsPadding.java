/*
 * Sets the view's bottom padding to the system window bottom inset plus the initial bottom
 * padding. When consumeInsets is set, it returns insets whose bottom is 0. It is invoked with the
 * view, the insets and the initial padding Rect.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

public final class BottomInsetsPadding extends Lambda implements Function3 {
    public final View view;
    public final boolean consumeInsets;

    public BottomInsetsPadding(View view, boolean consumeInsets) {
        super(3);
        this.view = view;
        this.consumeInsets = consumeInsets;
    }

    @Override
    public Object invoke(Object v, Object insetsObject, Object initialPaddingObject) {
        WindowInsetsCompat insets = (WindowInsetsCompat) insetsObject;
        // Adding the initial padding rather than the current one keeps repeated dispatches stable:
        // an inset of 48 with an initial 16 gives 64 every time.
        Rect initialPadding = (Rect) initialPaddingObject;
        // Keeps the current left, top and right padding
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.getSystemWindowInsetBottom() + initialPadding.bottom);

        if (consumeInsets) {
            insets = insets.replaceSystemWindowInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), 0));
        }
        return insets;
    }
}
