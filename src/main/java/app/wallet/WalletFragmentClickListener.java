/*
 * One click listener class serves all three wallet buttons, and the action code chosen at
 * construction decides what a click does. Codes 0 and 1 both ask the fragment's CloseListener to
 * close the screen. Code 2 shows the loading overlay and starts an invite-friend request with the
 * logged-in user's id and access token.
 */
package app.wallet;

import android.view.View;

import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.presenter.callback.ActionCallback;

import kotlin.jvm.internal.Intrinsics;

// Handles the wallet buttons: 0 close, 1 earn more, 2 send more
public final class WalletFragmentClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as Object, but every branch of onClick casts it to WalletFragment.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // A code other than 0, 1 or 2 ends here, and throw null raises a
                    // NullPointerException.
                    throw null;
                }
                WalletPresenter presenter = ((WalletFragment) target).presenter;
                if (presenter != null) {
                    // A missing user, session or token ends the click silently, before the loading
                    // overlay is shown.
                    String userId = AppPreferences.Companion.getLoggedUser();
                    if (userId != null) {
                        UserSessionPreferences session = UserSessionPreferences.Companion.forUser(userId);
                        if (session != null) {
                            String token = session.getAccessToken();
                            if (token != null) {
                                WalletView walletView = presenter.viewRef.get();
                                if (walletView != null) {
                                    ((WalletFragment) walletView).setLoading(true);
                                }
                                // The presenter is read back from the model's weak reference and
                                // wrapped in ActionCallback, so the response returns to the
                                // presenter that loads the wallet.
                                WalletCallback callback = presenter.getModel().presenterRef.get();
                                if (callback != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(callback, "presenterRef.get() ?: return");
                                    ActionCallback listener = new ActionCallback(callback);
                                    WebApiClient.getInstance().inviteFriend(userId, token, listener);
                                }
                            }
                        }
                    }
                }
                return;
            }
            WalletFragment.CloseListener closeListener = ((WalletFragment) target).closeListener;
            if (closeListener != null) {
                closeListener.onCloseRequested();
            }
            return;
        }
        WalletFragment.CloseListener closeListener = ((WalletFragment) target).closeListener;
        if (closeListener != null) {
            closeListener.onCloseRequested();
        }
    }

    public WalletFragmentClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
