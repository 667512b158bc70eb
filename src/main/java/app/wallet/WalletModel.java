/*
 * Holds only a weak reference to the wallet presenter, which the presenter and the click listener
 * read back to build request callbacks. A null presenter fails the Kotlin check.
 */
package app.wallet;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class WalletModel {
    public final WeakReference<WalletCallback> presenterRef;

    public WalletModel(WalletCallback walletCallback) {
        if (walletCallback != null) {
            this.presenterRef = new WeakReference<>(walletCallback);
        } else {
            Intrinsics.checkNotNullParameter(walletCallback, "presenter");
            throw null;
        }
    }
}
