/*
 * Handles a failed profile request that is given as an error message. It hides the progress on
 * ProfileFragment and then shows the message there, both through the presenter's weak view
 * reference. Each step is skipped if that reference has been cleared, and the result is always
 * Unit.
 */
package app.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileErrorHandler extends Lambda implements Function1 {

    public final ProfilePresenter presenter;

    @Override
    public Object invoke(Object obj) {
        String errorMessage = (String) obj;
        if (errorMessage == null) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            throw null;
        }
        ProfileView view = presenter.viewRef.get();
        if (view != null) {
            ((ProfileFragment) view).showProgress(false);
        }
        ProfileView currentView = presenter.viewRef.get();
        if (currentView != null) {
            ((ProfileFragment) currentView).showError(errorMessage);
        }
        return Unit.INSTANCE;
    }

    public ProfileErrorHandler(ProfilePresenter profilePresenter) {
        super(1);
        this.presenter = profilePresenter;
    }
}
