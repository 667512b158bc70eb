/*
 * Sets the view's top padding to the system window top inset plus the initial top padding. When
 * consumeInsets is set, it returns insets whose top is 0. It is invoked with the view, the insets
 * and the initial padding Rect.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

public final class TopInsetsPadding extends Lambda implements Function3 {
    public final View view;
    public final boolean consumeInsets;

    public TopInsetsPadding(View view, boolean consumeInsets) {
        super(3);
        this.view = view;
        this.consumeInsets = consumeInsets;
    }

    @Override
    public Object invoke(Object v, Object insetsObject, Object initialPaddingObject) {
        WindowInsetsCompat insets = (WindowInsetsCompat) insetsObject;
        // Using the initial padding instead of the current one stops growth across dispatches: an
        // inset of 24 with an initial 8 gives 32 on each call.
        Rect initialPadding = (Rect) initialPaddingObject;
        // Keeps the current left, right and bottom padding
        view.setPadding(view.getPaddingLeft(), insets.getSystemWindowInsetTop() + initialPadding.top, view.getPaddingRight(), view.getPaddingBottom());

        if (consumeInsets) {
            insets = insets.replaceSystemWindowInsets(new Rect(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
