/*
 * Receives the outcome of the forgot-password request and shows it on the email entry screen. Each
 * handler reaches the presenter through a weak reference and the fragment through the presenter's
 * weak view reference. If either is gone, the handler returns quietly. All four handlers hide the
 * loading dialog. The offline and error cases toast a message, and success hands the submitted
 * email to the fragment's listener.
 */
package password.recovery.reset;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brivorix.R;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;

public final class ResetPasswordCallback extends RequestListener<BaseResponse> {

    //region Global Parameters

    public WeakReference<ResetPasswordPresenterContract> presenterRef;

    //endregion

    //region Main Methods

    /**
     * Stop the progress bar and shows an offline error.
     */
    @Override
    public void onNoInternet() {
        ResetPasswordPresenterContract contract;
        if (((contract = this.presenterRef.get()) != null)) {

            ResetPasswordPresenter presenter = (ResetPasswordPresenter) contract;
            ResetPasswordView passwordView;
            Context ctx;

            if (((passwordView = presenter.viewRef.get()) != null)) {
                ((ResetPasswordFragment)passwordView).showProgress(false);
            }

            // The offline message is a string resource and needs the context. Without a context,
            // only the dialog is hidden.
            if ((ctx = presenter.contextRef.get()) != null) {
                String errorMessage = ctx.getString(R.string.no_connection_message);
                if (((passwordView = presenter.viewRef.get()) != null)) {
                    ((ResetPasswordFragment)passwordView).showError(errorMessage);
                }
            }
        }
    }

    /**
     * Stops the progress dialog. Yet there's a received session expiration.
     */
    @Override
    public void onSessionExpired() {
        ResetPasswordPresenterContract contract;
        if (((contract = this.presenterRef.get()) != null)) {
            ResetPasswordPresenter presenter = (ResetPasswordPresenter) contract;
            ResetPasswordView passwordView;

            // An expired session only hides the dialog, and nothing is shown to the user.
            if (((passwordView = presenter.viewRef.get()) != null)) {
                ((ResetPasswordFragment)passwordView).showProgress(false);
            }
        }
    }

    /**
     * If an error occurs, it stops the progress dialog and shows
     * an error.
     */
    @Override
    public void onError(@NonNull Exception error) {
        ResetPasswordPresenterContract contract;
        if (((contract = this.presenterRef.get()) != null)) {
            ResetPasswordPresenter presenter = (ResetPasswordPresenter) contract;
            ResetPasswordView passwordView;
            if (((passwordView = presenter.viewRef.get()) != null)) {
                ((ResetPasswordFragment)passwordView).showProgress(false);
                String errorMsg = error.getMessage();
                // A null exception message becomes an empty string because showError takes a
                // non-null argument.
                if (errorMsg == null) {
                    errorMsg = "";
                }

                ((ResetPasswordFragment)passwordView).showError(errorMsg);
            }
        }
    }

    /**
     * Hides the dialog, then passes presenter.email to the host listener. The email is read when
     * the response arrives, so it is the text the field holds at that moment. A null email or a
     * null listener skips the notification.
     */
    @Override
    public void onSuccess(@NonNull BaseResponse result) {
        ResetPasswordPresenterContract contract;
        if (((contract = this.presenterRef.get()) != null)) {

            ResetPasswordPresenter presenter = (ResetPasswordPresenter) contract;
            ResetPasswordView passwordView;
            if (((passwordView = presenter.viewRef.get()) != null)) {
                ((ResetPasswordFragment)passwordView).showProgress(false);

                String email = presenter.email;
                if (email != null) {
                    ResetPasswordFragment.Listener listener;
                    if ((listener = ((ResetPasswordFragment)passwordView).listener) != null) {
                        listener.onEmailSubmitted(email);
                    }
                }
            }
        }
    }


    //endregion

    //region Constructor Methods

    public ResetPasswordCallback(@NotNull ResetPasswordPresenterContract presenter) {
        super();
        this.presenterRef = new WeakReference<>(presenter);
    }

    //endregion
}
