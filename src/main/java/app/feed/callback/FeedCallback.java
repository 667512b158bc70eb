/*
 * Receives the outcome of a feed page request and applies it to the presenter's page counter and
 * the fragment's grid. The presenter is held weakly and cast to CuratedContentPresenter, and its
 * view is cast to CuratedContentFragment, so each handler does nothing once either has been
 * collected. The success, error and no-connection handlers first turn the loading indicator off.
 * They then either append the new products or show a toast. Session expiry is passed straight to
 * the presenter.
 */
package app.feed.callback;

import android.content.Context;

import app.api.model.DataResponse;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.feed.CuratedContentFragment;
import app.feed.CuratedContentPresenter;
import app.feed.ContentAdapter;
import app.feed.FeedContract;
import app.feed.FeedView;
import app.model.Product;

import com.brivorix.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeedCallback extends RequestListener {
    public final WeakReference<FeedContract> presenterRef;

    @Override
    public void onSuccess(BaseResponse response) {
        DataResponse result = (DataResponse) response;
        if (result == null) {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
        FeedContract feedContract = this.presenterRef.get();
        if (feedContract != null) {
            CuratedContentPresenter presenter = (CuratedContentPresenter) feedContract;
            FeedView feedView = presenter.viewRef.get();
            if (feedView != null) {
                ((CuratedContentFragment) feedView).setLoading(false);
            }
            // The page counter advances after every successful response, even one with no data,
            // before the list is checked.
            presenter.page++;
            Collection collection = result.getData();
            // A null or empty list stops here, so the grid is neither changed nor redrawn.
            if (!(collection == null || collection.isEmpty())) {
                List<Product> list = result.getData();
                FeedView contentView = presenter.viewRef.get();
                if (contentView != null) {
                    CuratedContentFragment fragment = (CuratedContentFragment) contentView;
                    if (list == null) {
                        Intrinsics.checkNotNullParameter(list, "contentList");
                        throw null;
                    }
                    // The fragment's adapter must be set up before a response arrives; otherwise
                    // this throws instead of dropping the data.
                    ContentAdapter contentAdapter = fragment.contentAdapter;
                    if (contentAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentAdapter");
                        throw null;
                    }
                    // New products are appended after the existing ones; addAll returns false for
                    // an empty list, which skips the full redraw.
                    if (contentAdapter.items.addAll(list)) {
                        contentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onNoInternet() {
        FeedContract feedContract = this.presenterRef.get();
        if (feedContract != null) {
            CuratedContentPresenter presenter = (CuratedContentPresenter) feedContract;
            FeedView feedView = presenter.viewRef.get();
            if (feedView != null) {
                ((CuratedContentFragment) feedView).setLoading(false);
            }
            // The message needs the presenter's context; if that has been collected, the loading
            // indicator is still cleared but no toast appears.
            Context context = presenter.contextRef.get();
            if (context != null) {
                String message = context.getString(R.string.no_connection_message);
                FeedView messageView = presenter.viewRef.get();
                if (messageView != null) {
                    ((CuratedContentFragment) messageView).showToast(message);
                }
            }
        }
    }

    @Override
    public void onSessionExpired() {
        FeedContract feedContract = this.presenterRef.get();
        if (feedContract != null) {
            ((CuratedContentPresenter) feedContract).onSessionExpired();
        }
    }

    @Override
    public void onError(Exception error) {
        // A null error throws. A null message shows an empty toast.
        if (error != null) {
            FeedContract feedContract = this.presenterRef.get();
            if (feedContract != null) {
                // If the presenter survives but its view does not, the error is dropped without a
                // message.
                FeedView feedView = ((CuratedContentPresenter) feedContract).viewRef.get();
                if (feedView != null) {
                    CuratedContentFragment fragment = (CuratedContentFragment) feedView;
                    fragment.setLoading(false);
                    String message = error.getMessage();
                    fragment.showToast(message == null ? "" : message);
                }
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(error, "error");
        throw null;
    }

    /**
     * A null presenter throws; otherwise only a weak reference is kept, so a pending request does
     * not keep the presenter alive.
     */
    public FeedCallback(FeedContract feedContract) {
        if (feedContract != null) {
            this.presenterRef = new WeakReference<>(feedContract);
            return;
        }
        Intrinsics.checkNotNullParameter(feedContract, "presenter");
        throw null;
    }
}
