/*
 * Callback taking an error message. Unlike OfferFragment.showError, which anchors a short snackbar
 * on the action image, this shows the message for the long duration on the send button, and it
 * runs without an isAdded check.
 */
package app.offer.card;

import android.widget.ImageButton;

import app.util.FormUtils;

import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hides the progress and shows the error message on the send button.
 */
public final class ShowErrorAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final CardOfferPresenter presenter;

    public ShowErrorAction(CardOfferPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(String errorMessage) {
        OfferView view = presenter.viewRef.get();
        if (view != null) {
            ((OfferFragment) view).setProgressVisible(false);
        }
        // The view is read again rather than reused, and each null check guards only its own step.
        OfferView errorView = presenter.viewRef.get();
        if (errorView != null) {
            ImageButton sendButton = ((OfferFragment) errorView).mSendButton;
            FormUtils.showMessage(sendButton, errorMessage, Snackbar.LENGTH_LONG);
        }
        return Unit.INSTANCE;
    }
}
