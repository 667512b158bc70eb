/*
 * Turns the outcome of the video reward request into presenter calls. It holds the presenter
 * weakly, so a finished screen is simply skipped. Errors become messages, a missing connection
 * calls show(), and an expired session calls hide(). A successful RewardResponse either shows its
 * error message or passes its reward to onTokenAmountLoaded.
 */
package app.unsuccessful;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.api.model.RewardResponse;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class UnsuccessfulCallback extends RequestListener {
    public final WeakReference<UnsuccessfulPresenter> presenterRef;

    public UnsuccessfulCallback(UnsuccessfulPresenter presenter) {
        if (presenter != null) {
            this.presenterRef = new WeakReference<>(presenter);
        } else {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        }
    }

    @Override
    public void onError(Exception exception) {
        // A null exception message is shown as an empty string.
        String str = "";
        if (exception != null) {
            UnsuccessfulPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                String message = exception.getMessage();
                if (message != null) {
                    str = message;
                }
                presenter.showMessage(str);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(exception, "error");
        throw null;
    }

    @Override
    public void onNoInternet() {
        UnsuccessfulPresenter presenter = this.presenterRef.get();
        if (presenter != null) {
            presenter.show();
        }
    }

    @Override
    public void onSessionExpired() {
        UnsuccessfulPresenter presenter = this.presenterRef.get();
        if (presenter != null) {
            presenter.hide();
        }
    }

    /**
     * The result must be a RewardResponse or the cast throws. Only an error flag equal to true
     * takes the message path, so false and null both count as success.
     */
    @Override
    public void onSuccess(BaseResponse baseResponse) {
        if (baseResponse != null) {
            RewardResponse rewardResponse = (RewardResponse) baseResponse;
            if (Intrinsics.areEqual(rewardResponse.error, Boolean.valueOf(true))) {
                UnsuccessfulPresenter presenter = this.presenterRef.get();
                if (presenter != null) {
                    String message = rewardResponse.message;
                    if (message == null) {
                        message = "";
                    }
                    presenter.showMessage(message);
                    return;
                }
                return;
            } else {
                UnsuccessfulPresenter presenter = this.presenterRef.get();
                // The presenter must be an UnsuccessfulPresenterImpl for this cast. Its
                // onTokenAmountLoaded shows the reward and caches it in the session.
                if (presenter != null) {
                    ((UnsuccessfulPresenterImpl) presenter).onTokenAmountLoaded(rewardResponse.reward);
                    return;
                }
                return;
            }
        }
        Intrinsics.checkNotNullParameter(baseResponse, "result");
        throw null;
    }
}
