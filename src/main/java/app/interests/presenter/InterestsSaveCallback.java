/*
 * Handles the outcome of saving interests, using the same weak presenter and viewRef path as the
 * load callback. On success it stops the loading indicator and calls finishInterests. No
 * connection and other errors also show a message before calling finishInterests, so a failed save
 * still ends the interests screen. Session expiry is forwarded to the presenter.
 */
package app.interests.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.interests.InterestsFragment;
import app.interests.InterestsPresenter;
import app.interests.InterestsPresenterContract;
import app.interests.InterestsView;

import common.util.ResourceStrings;

import com.brivorix.R;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

/**
 * A callback for saving interests to the server.
 */
public final class InterestsSaveCallback extends RequestListener<BaseResponse> {
    /**
     * Weak, so the pending save does not keep the presenter alive.
     */
    private final WeakReference<InterestsPresenterContract> presenterRef;

    /**
     * Constructor.
     *
     * @param presenter the presenter.
     */
    public InterestsSaveCallback(@NonNull InterestsPresenterContract presenter) {
        super();
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(@NotNull final BaseResponse result) {
        // The response body is not inspected; any success finishes the screen.
        final InterestsPresenterContract presenter = presenterRef.get();
        if (presenter != null) {
            final WeakReference<InterestsView> viewRef = ((InterestsPresenter) presenter).viewRef;
            final InterestsView interestsView = viewRef.get();
            if(interestsView != null) {
                final InterestsFragment interestsFragment = (InterestsFragment) interestsView;
                interestsFragment.setLoading(false);
                interestsFragment.finishInterests();
            }
        }
    }

    /**
     * A session expiry is routed to the presenter's onSessionExpired, the same as in the load
     * callback.
     */
    @Override
    public void onSessionExpired() {
        final InterestsPresenterContract presenter = presenterRef.get();

        if (presenter != null) {
            ((InterestsPresenter) presenter).onSessionExpired();
        }
    }

    @Override
    public void onNoInternet() {
        final InterestsPresenterContract contract = presenterRef.get();
        if(contract == null) {
            return;
        }
        // Unlike the load callback, this path sets no reload flag.
        final InterestsPresenter presenter = (InterestsPresenter) contract;
        final WeakReference<InterestsView> viewRef = presenter.viewRef;
        final InterestsView interestsView = viewRef.get();
        if(interestsView != null) {
            final InterestsFragment fragment = (InterestsFragment) interestsView;
            fragment.setLoading(false);
        }

        final WeakReference<Context> contextRef = presenter.contextRef;
        final Context context = contextRef.get();
        if(context == null) {
            // With no context, loading is stopped but neither showError nor finishInterests runs,
            // so the screen stays open.
            return;
        }
        final String message = ResourceStrings.getString(context,
                "contextRef.get() ?: return",
                R.string.no_connection_message,
                "ctx.getString(R.string.no_connection_message)");
        final InterestsView currentView = viewRef.get();
        if(currentView != null) {
            final InterestsFragment interestsFragment = (InterestsFragment) currentView;
            interestsFragment.showError(message);
            // Runs after showError, so the message is issued before the screen is finished.
            interestsFragment.finishInterests();
        }
    }

    @Override
    public void onError(@NotNull final Exception error) {
        final InterestsPresenterContract contract = presenterRef.get();
        if(contract == null) {
            return;
        }
        final InterestsPresenter presenter = (InterestsPresenter) contract;

        // Logged before the view check, so the error is recorded even when no fragment remains.
        ResourceStrings.logError(new StringBuilder(),
                InterestsPresenter.logTag,
                " onSaveInterestsRequestError ",
                error);

        final WeakReference<InterestsView> viewRef = presenter.viewRef;
        final InterestsView interestsView = viewRef.get();
        if(interestsView != null) {
            final InterestsFragment fragment = (InterestsFragment) interestsView;
            fragment.setLoading(false);
            final String message = error.getMessage();
            // A null exception message becomes an empty string before it is shown and the screen
            // is finished.
            fragment.showError(message == null ? "" : message);
            fragment.finishInterests();
        }
    }
}
