/*
 * Fills the wallet screen's four point figures (total, earned, spent and received from invites)
 * from a balance reply. Each figure is formatted by the presenter and prefixed with the currency
 * name string and a space. Each block reads the view again through the presenter's weak reference,
 * so a view that is gone skips only that block. A failed request clears loading and shows a
 * message, or goes to the presenter's error handling.
 */
package app.presenter.callback;

import android.widget.TextView;

import app.wallet.WalletCallback;
import app.wallet.WalletFragment;
import app.cache.request.RequestListener;
import app.api.model.PointsBalance;

import com.brivorix.R;

import java.lang.ref.WeakReference;

class BalanceCallback : RequestListener<PointsBalance> {

    /**
     * Weak, so this callback does not keep the presenter alive; every method does nothing once it
     * is collected.
     */
    private val presenterRef: WeakReference<WalletCallback>

    constructor(presenter: WalletCallback) : super() {
        presenterRef = WeakReference(presenter)
    }

    /**
     * Loading is cleared before any text is set, so it is cleared even when the fragment's root
     * view is missing.
     */
    override fun onSuccess(result: PointsBalance) {
        presenterRef.get()?.let { presenter ->
            presenter.viewRef.get()?.setLoading(false)

            // set total points balance
            val totalBalance = presenter.formatBalance(result.total ?: "")
            (presenter.viewRef.get() as WalletFragment?)?.run {
                // For example, if formatBalance returns 1200 and the currency string is Pts, the
                // text reads "Pts 1200".
                val currency =
                    "${getString(R.string.currency_name)} ${totalBalance}"
                // view is the fragment's root view; if it is null or lacks this id, nothing is
                // set.
                view?.findViewById<TextView>(R.id.user_balance)?.text = currency
            }

            // set total earned points
            val earnedValue = presenter.formatBalance(result.earned ?: "")
            (presenter.viewRef.get() as WalletFragment?)?.run {
                val currency =
                    "${getString(R.string.currency_name)} ${earnedValue}"
                // A null earned field is formatted as an empty string, not skipped.
                view?.findViewById<TextView>(R.id.user_earned)?.text = currency
            }

            // set total spent points
            val spentValue = presenter.formatBalance(result.spent ?: "")
            (presenter.viewRef.get() as WalletFragment?)?.run {
                val currency =
                    "${getString(R.string.currency_name)} ${spentValue}"
                // Same pattern as above, for the spent figure.
                view?.findViewById<TextView>(R.id.user_spent)?.text = currency
            }

            // set total points received
            // from invites
            val receivedFromInvitesValue = presenter
                .formatBalance(result.fromInvites ?: "")
            (presenter.viewRef.get() as WalletFragment?)?.run {
                val currency =
                    "${getString(R.string.currency_name)} ${receivedFromInvitesValue}"
                // The value comes from the fromInvites field of the reply.
                view?.findViewById<TextView>(R.id.user_received)?.text = currency
            }
        }
    }

    override fun onSessionExpired() {
        presenterRef.get()?.cleanUp()
    }

    override fun onNoInternet() {
        presenterRef.get()?.let { presenter ->
            presenter.needsRefresh = true
            presenter.viewRef.get()?.setLoading(false)
            val ctx = presenter.contextRef.get() ?: return
            val message = ctx.getString(R.string.no_connection_message)
            presenter.viewRef.get()?.showError(message)
        }
    }

    /**
     * The exception is passed unchanged to the presenter's onRequestError.
     */
    override fun onError(error: Exception) {
        presenterRef.get()?.let { presenter ->
            presenter.onRequestError(error)
        }
    }
}
