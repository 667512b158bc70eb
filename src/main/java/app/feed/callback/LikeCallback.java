/*
 * Reacts to the server's answer to a like or unlike request for one product in the feed grid. On
 * success, it hands the stored product id and liked state to the adapter's setLiked, which updates
 * and redraws just that cell. The no-connection and error handlers clear the loading indicator and
 * show a toast, as the feed callback does. Session expiry is deferred to the presenter.
 */
package app.feed.callback;

import android.content.Context;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.feed.CuratedContentFragment;
import app.feed.CuratedContentPresenter;
import app.feed.ContentAdapter;
import app.feed.FeedContract;
import app.feed.FeedView;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the result of a like toggle. The product id and liked state are captured when the request
 * is made and applied only on success, so a failure leaves the heart unchanged.
 */
public final class LikeCallback extends RequestListener<BaseResponse> {
    /**
     * Set once in the constructor, so one callback instance always refers to the same product and
     * state.
     */
    public final int productId;
    public final boolean liked;
    public final WeakReference<FeedContract> presenterRef;

    @Override
    public void onNoInternet() {
        FeedContract feedContract = this.presenterRef.get();
        if (feedContract != null) {
            CuratedContentPresenter presenter = (CuratedContentPresenter) feedContract;
            FeedView feedView = presenter.viewRef.get();
            if (feedView != null) {
                ((CuratedContentFragment) feedView).setLoading(false);
            }
            // Without a context there is no message text, so the toast is skipped while the
            // loading indicator is still turned off.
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
        // A null message becomes an empty toast; a null error throws instead of being reported.
        if (error != null) {
            FeedContract feedContract = this.presenterRef.get();
            if (feedContract != null) {
                FeedView feedView = ((CuratedContentPresenter) feedContract).viewRef.get();
                if (feedView != null) {
                    CuratedContentFragment fragment = (CuratedContentFragment) feedView;
                    fragment.setLoading(false);
                    String message = error.getMessage();
                    fragment.showToast(message == null ? "" : message);
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // The response body itself is never read; only its presence matters, and null throws.
        if (result != null) {
            FeedContract feedContract = this.presenterRef.get();
            if (feedContract != null) {
                int productId = this.productId;
                boolean liked = this.liked;
                FeedView feedView = ((CuratedContentPresenter) feedContract).viewRef.get();
                if (feedView != null) {
                    CuratedContentFragment fragment = (CuratedContentFragment) feedView;
                    // A fragment that is detached or being removed is skipped, so a late response
                    // does not update a grid that is going away.
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        // If the fragment is attached but its adapter was never assigned, this
                        // throws rather than skipping the update.
                        ContentAdapter contentAdapter = fragment.contentAdapter;
                        if (contentAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contentAdapter");
                            throw null;
                        }
                        contentAdapter.setLiked(productId, liked);
                    }
                }
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(result, "result");
        throw null;
    }

    /**
     * A null presenter throws before any field is assigned; the presenter is kept only weakly.
     */
    public LikeCallback(FeedContract feedContract, int productId, boolean liked) {
        if (feedContract != null) {
            this.productId = productId;
            this.liked = liked;
            this.presenterRef = new WeakReference<>(feedContract);
            return;
        }
        Intrinsics.checkNotNullParameter(feedContract, "presenter");
        throw null;
    }
}
