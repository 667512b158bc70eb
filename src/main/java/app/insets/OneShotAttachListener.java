package app.insets;

import android.view.View;

import i.i.k.p_2;

public final class OneShotAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View v) {
        // Unregistering first means p_2.A runs on the first attach only.
        v.removeOnAttachStateChangeListener(this);
        p_2.A(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
