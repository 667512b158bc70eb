/*
 * Bridges the androidx insets listener to a three-argument function such as TopInsetsPadding or
 * BottomInsetsPadding. It passes the same initial padding Rect on every dispatch and returns the
 * function's result as the new insets.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final kotlin.jvm.functions.Function3 insetsHandler;
    public final Rect initialPadding;

    public InsetsListener(kotlin.jvm.functions.Function3 insetsHandler, Rect initialPadding) {
        this.insetsHandler = insetsHandler;
        this.initialPadding = initialPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The cast requires the handler to return a WindowInsetsCompat.
        return (WindowInsetsCompat) insetsHandler.invoke(v, insets, initialPadding);
    }
}
