/*
 * Wraps a one-argument function that takes an error message string and shows it as a toast on the
 * presenter's current fragment, returning Unit.
 */
package app.feed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorMessageAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CuratedContentPresenter presenter;

    @Override
    public Object invoke(Object value) {
        String errorMessage = (String) value;
        // A null message throws; a collected view means the message is silently dropped.
        if (errorMessage == null) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            throw null;
        }
        FeedView feedView = this.presenter.viewRef.get();
        if (feedView != null) {
            ((CuratedContentFragment) feedView).showToast(errorMessage);
        }
        return Unit.INSTANCE;
    }

    public ErrorMessageAction(CuratedContentPresenter curatedContentPresenter) {
        super(1);
        this.presenter = curatedContentPresenter;
    }
}
