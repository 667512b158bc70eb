/*
 * Holders reach the screen and context only through the returned weak references, keep the
 * needsRefresh flag through its accessors, and report failures to onRequestError.
 */
package app.wallet;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The wallet presenter as its model and the request callbacks (BalanceCallback, ActionCallback)
 * hold it.
 */
public interface WalletCallback {

    WeakReference<Context> getContextRef();

    WeakReference<WalletView> getViewRef();

    boolean getNeedsRefresh();

    void setNeedsRefresh(boolean needsRefresh);

    String formatBalance(String amount);

    void cleanUp();

    void onRequestError(Exception error);
}
