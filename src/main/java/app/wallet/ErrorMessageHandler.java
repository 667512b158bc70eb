/*
 * A one-argument Kotlin function object bound to a WalletPresenter. It receives an error message
 * string, switches the wallet loading indicator off, shows the message and returns Unit.
 */
package app.wallet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorMessageHandler extends Lambda implements Function1 {
    public final WalletPresenter presenter;

    public ErrorMessageHandler(WalletPresenter walletPresenter) {
        super(1);
        this.presenter = walletPresenter;
    }

    @Override
    public Object invoke(Object obj) {
        String errorMessage = (String) obj;
        if (errorMessage != null) {
            WalletView walletView = this.presenter.viewRef.get();
            if (walletView != null) {
                ((WalletFragment) walletView).setLoading(false);
            }
            // A second view lookup lets each step be skipped on its own if the view has been
            // collected.
            WalletView walletView2 = this.presenter.viewRef.get();
            if (walletView2 != null) {
                ((WalletFragment) walletView2).showError(errorMessage);
            }
            return Unit.INSTANCE;
        }
        // A null message fails the Kotlin parameter check.
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        throw null;
    }
}
