/*
 * Handles the results of the request that loads interests. It reaches the presenter through a weak
 * reference and the fragment through the presenter's weak viewRef, and each handler returns
 * quietly once the presenter has been collected. On success it records the ids the server marks as
 * selected, replaces the adapter's items with the response list sorted by title, and refreshes the
 * list. No connection flags the presenter for a reload and shows a message. Other errors show the
 * exception text and log it. Session expiry is passed on to the presenter.
 */
package app.interests.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.cache.request.RequestListener;
import app.api.model.InterestsResponse;
import app.interests.InterestsAdapter;
import app.interests.InterestsFragment;
import app.interests.InterestsPresenter;
import app.interests.InterestsPresenterContract;
import app.interests.InterestsView;
import app.interests.TitleComparator;
import app.model.SelectableItem;

import common.util.ResourceStrings;
import app.util.FormUtils;

import com.brivorix.R;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A callback for loading interests from the server.
 */
public final class InterestsLoadCallback extends RequestListener<InterestsResponse> {
    /**
     * Weak, so a pending request does not keep the presenter alive.
     */
    private final WeakReference<InterestsPresenterContract> presenterRef;

    /**
     * Constructor.
     *
     * @param presenter the interests presenter.
     */
    public InterestsLoadCallback(@NonNull InterestsPresenterContract presenter) {
        super();
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(@NotNull final InterestsResponse result) {
        final InterestsPresenterContract contract = presenterRef.get();
        if (contract == null) {
            return;
        }
        final InterestsPresenter presenter = (InterestsPresenter) contract;
        final List<SelectableItem> items = result.interests;
        // A null interests list leaves the maps and the adapter untouched.
        if (items != null) {
            // Items the server marks as selected go into both loadedInterests and
            // selectedInterests. A null id is stored as 0.
            for (SelectableItem item : items) {
                // Unselected items add nothing, and this loop removes no keys, so entries left
                // from earlier loads remain.
                if (Boolean.TRUE.equals(item.selected)) {
                    final int id = item.id != null ? item.id : 0;
                    presenter.loadedInterests.put(id, true);
                    presenter.selectedInterests.put(id, true);
                }
            }
            // Only an ArrayList response reaches the adapter; any other List type stops here after
            // the ids have already been recorded.
            final List<SelectableItem> itemsToAdd = (items instanceof ArrayList) ? (ArrayList<SelectableItem>) items : null;
            if (itemsToAdd == null) {
                return;
            }
            final WeakReference<InterestsView> viewRef = presenter.viewRef;
            final InterestsView interestsView = viewRef.get();
            // Without a view, the maps are updated but nothing is redrawn.
            if (interestsView == null) {
                return;
            }
            final InterestsFragment fragment = (InterestsFragment) interestsView;
            final InterestsAdapter adapter = fragment.adapter;
            if (adapter == null) {
                return;
            }
            // Cleared first, so the response replaces the rows rather than being appended to them.
            adapter.items.clear();
            if (adapter.items.addAll(itemsToAdd)) {
                @NonNull final List<SelectableItem> list = adapter.items;
                final int size = list.size();
                // No need to sort with 1 item in list.
                if (size > 1) {
                    // TitleComparator orders items by passing their titles to FormUtils.compare.
                    FormUtils.sort(list, new TitleComparator<>());
                }
                // A full refresh, since every position may have changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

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

        if (contract == null) {
            return;
        }
        final InterestsPresenter presenter = (InterestsPresenter) contract;
        // Set before any view check, so the presenter knows to retry even when no view is
        // attached.
        presenter.needsReload = true;
        final WeakReference<InterestsView> viewRef = presenter.viewRef;
        final InterestsView interestsView = viewRef.get();
        if (interestsView != null) {
            final InterestsFragment fragment = (InterestsFragment) interestsView;
            fragment.setLoading(false);
        }

        // The loading indicator has already been turned off; the message is shown only if the
        // context is still alive.
        final WeakReference<Context> contextRef = presenter.contextRef;
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }
        final String message = ResourceStrings.getString(context,
                "contextRef.get() ?: return",
                R.string.no_connection_message,
                "ctx.getString(R.string.no_connection_message)");
        // The view is read again after the message is built and shown only if it still exists.
        final InterestsView currentView = viewRef.get();
        if (currentView != null) {
            final InterestsFragment currentFragment = (InterestsFragment) currentView;
            currentFragment.showError(message);
        }
    }

    @Override
    public void onError(@NotNull final Exception error) {
        final InterestsPresenterContract presenter = presenterRef.get();

        if (presenter != null) {
            final WeakReference<InterestsView> viewRef = ((InterestsPresenter) presenter).viewRef;
            final InterestsView interestsView = viewRef.get();
            if (interestsView != null) {
                final InterestsFragment fragment = (InterestsFragment) interestsView;
                fragment.setLoading(false);
                final String message = error.getMessage();
                // A null exception message is shown as an empty string.
                fragment.showError(message == null ? "" : message);
            }
            // Logged whenever the presenter is alive, even when no view is left to show the error.
            ResourceStrings.logError(new StringBuilder(),
                    InterestsPresenter.logTag,
                    " onRequestError ",
                    error);
        }
    }
}
