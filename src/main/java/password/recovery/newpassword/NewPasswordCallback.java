/*
 * Receives the outcome of the reset-password request and shows it on the new-password screen. Each
 * handler reaches the presenter through a weak reference and the fragment through the presenter's
 * own weak view reference. If either has been collected, the handler does nothing. Every outcome
 * first hides the loading dialog. The offline and error cases then show a toast, and success tells
 * the fragment's listener that the password changed.
 */
package password.recovery.newpassword;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brivorix.R;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;

public final class NewPasswordCallback extends RequestListener<BaseResponse> {

    //region Global Parameters

    public final WeakReference<NewPasswordPresenterContract> presenterRef;

    //endregion

    //region Main Methods

    /**
     * Stops the progress dialog and shows an offline error.
     */
    @Override
    public void onNoInternet() {
        NewPasswordPresenterContract contract = presenterRef.get();

        if (contract != null) {
            NewPasswordPresenter presenter = (NewPasswordPresenter) contract;
            NewPasswordView   view;
            Context context;

            if (((view = presenter.viewRef.get()) != null)) {
                ((NewPasswordFragment)view).showProgress(false);
            }

            // The message is a string resource and needs a live context. If the context was
            // collected, the dialog is still hidden but no toast appears.
            if ((context = presenter.contextRef.get()) != null) {
                String message = context.getString(R.string.no_connection_message);

                if ((view = presenter.viewRef.get()) != null)
                    ((NewPasswordFragment)view).showError(message);
            }
        }
    }

    /**
     * Stops the progress dialog since the session has expired.
     */
    @Override
    public void onSessionExpired() {
        NewPasswordPresenterContract contract = presenterRef.get();

        if (contract != null) {
            NewPasswordPresenter presenter = (NewPasswordPresenter) contract;
            NewPasswordView   view;

            // For an expired session only the dialog is hidden, and no message is shown.
            if (((view = presenter.viewRef.get()) != null)) {
                ((NewPasswordFragment)view).showProgress(false);
            }
        }
    }

    /**
     * Shows an error if any has occurred.
     */
    @Override
    public void onError(@NonNull Exception error) {
        NewPasswordPresenterContract contract = presenterRef.get();

        if (contract != null) {
            NewPasswordPresenter presenter = (NewPasswordPresenter) contract;
            NewPasswordView   view;

            if (((view = presenter.viewRef.get()) != null)) {
                ((NewPasswordFragment)view).showProgress(false);
                String errorMsg;

                // An exception may carry no message, and showError takes a non-null string, so a
                // null message becomes an empty toast.
                if ((errorMsg = error.getMessage()) == null) {
                    errorMsg = "";
                }

                ((NewPasswordFragment)view).showError(errorMsg);
            }
        }
    }

    /**
     * Stops the progress dialog and notifies the listener.
     */
    @Override
    public void onSuccess(@NonNull BaseResponse result) {
        NewPasswordPresenterContract contract = presenterRef.get();

        if (contract != null) {
            NewPasswordPresenter presenter = (NewPasswordPresenter) contract;
            NewPasswordView   view;

            if (((view = presenter.viewRef.get()) != null)) {
                ((NewPasswordFragment)view).showProgress(false);
                NewPasswordFragment.Listener listener;
                // The listener is the attached context when it implements
                // NewPasswordFragment.Listener, and null after onDetach. When it is null, success
                // only hides the dialog.
                if ((listener = ((NewPasswordFragment)view).listener) != null) {
                    listener.onPasswordChanged();
                }
            }
        }
    }


    //endregion

    //region Constructor Methods

    public NewPasswordCallback(@NotNull NewPasswordPresenterContract presenter) {
        super();

        this.presenterRef = new WeakReference<>(presenter);
    }

    //endregion
}
