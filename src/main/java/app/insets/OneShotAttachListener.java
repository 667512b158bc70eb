package app.insets;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class OneShotAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View v) {
        // Unregistering first means ViewCompat.requestApplyInsets runs on the first attach only.
        v.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
