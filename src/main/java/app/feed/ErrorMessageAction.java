package app.feed;

import k.l_2;
import k.r.c.h_2;

public final class ErrorMessageAction extends k.r.c.i_2 implements k.r.b.b {
    public final CuratedContentPresenter presenter;

    @Override
    public Object a(Object value) {
        String errorMessage = (String) value;
        if (errorMessage == null) {
            h_2.a("errorMessage");
            throw null;
        }
        // The view is held weakly; if it is gone the message is dropped.
        FeedView feedView = this.presenter.viewRef.get();
        if (feedView != null) {
            ((CuratedContentFragment) feedView).showToast(errorMessage);
        }
        return l_2.a;
    }

    public ErrorMessageAction(CuratedContentPresenter curatedContentPresenter) {
        super(1);
        this.presenter = curatedContentPresenter;
    }
}
