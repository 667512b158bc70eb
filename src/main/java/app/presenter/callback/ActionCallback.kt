/*
 * Handles the reply to a request for an invite code: when a code arrives it builds a dynamic link
 * for it, and otherwise it clears the loading state or reports the error. The presenter is held
 * weakly, and the context and view are reached through the presenter's own weak references. Link
 * building needs both an AppCompatActivity context and a presenter that is a WalletPresenter.
 */
package app.presenter.callback;

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity;

import app.deeplink2.DynamicLinkBuilder;
import app.wallet.ErrorMessageHandler;
import app.wallet.ShareLinkHandler;
import app.wallet.WalletCallback;
import app.wallet.WalletPresenter;
import app.cache.request.RequestListener;
import app.api.model.CodeResponse;

import com.brivorix.R;

import java.lang.ref.WeakReference;

class ActionCallback : RequestListener<CodeResponse> {

    /**
     * Weak, so a pending request does not keep the presenter alive; once it is collected, every
     * callback does nothing.
     */
    private val presenterRef: WeakReference<WalletCallback>

    constructor(presenter: WalletCallback) : super() {
        presenterRef = WeakReference(presenter)
    }

    override fun onSuccess(result: CodeResponse) {
        presenterRef.get()?.let { presenter ->
            val inviteCode = result.code
            if (inviteCode != null) {
                // If the context is gone or is not an AppCompatActivity, no link is built and the
                // loading state is left unchanged.
                presenter.contextRef.get()?.let { context ->
                    (context as? AppCompatActivity)?.let { activity ->
                        val activityRef = WeakReference(activity)
                        val listener = ShareLinkHandler(presenter as WalletPresenter)
                        val errorHandler = ErrorMessageHandler(presenter)
                        // An empty string and null are passed as the second and third arguments;
                        // ShareLinkHandler goes where a (Uri) -> Unit is expected and
                        // ErrorMessageHandler where a (String) -> Unit is expected.
                        DynamicLinkBuilder.INSTANCE.buildLink(inviteCode, "", null, activityRef, listener as (Uri) -> Unit, errorHandler as (String) -> Unit)
                    }
                }
            } else {
                // something bad happened
                presenter.viewRef.get()?.setLoading(false)
            }
        }
    }

    override fun onSessionExpired() {
        presenterRef.get()?.cleanUp()
    }

    override fun onNoInternet() {
        presenterRef.get()?.let { presenter ->
            presenter.viewRef.get()?.setLoading(false)
            // Loading is cleared before this return, so a missing context only skips the error
            // message.
            val ctx = presenter.contextRef.get() ?: return
            val message = ctx.getString(R.string.no_connection_message)
            presenter.viewRef.get()?.showError(message)
        }
    }

    override fun onError(error: Exception) {
        presenterRef.get()?.let { presenter ->
            presenter.onRequestError(error)
        }
    }
}
