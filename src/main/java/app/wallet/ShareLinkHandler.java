/*
 * A one-argument Kotlin function object bound to a WalletPresenter. It takes a link Uri, switches
 * the wallet loading indicator off and opens the system chooser to share the link as plain text.
 */
package app.wallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareLinkHandler extends Lambda implements Function1 {
    public final WalletPresenter presenter;

    public ShareLinkHandler(WalletPresenter walletPresenter) {
        super(1);
        this.presenter = walletPresenter;
    }

    @Override
    public Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        if (uri != null) {
            WalletView walletView = this.presenter.viewRef.get();
            if (walletView != null) {
                ((WalletFragment) walletView).setLoading(false);
            }
            Context context = this.presenter.contextRef.get();
            // Without a context the loading indicator is still hidden, but no share sheet opens.
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "contextRef.get() ?: return@createDeepLink");
                // An ACTION_SEND intent of type text/plain with the Uri's string in EXTRA_TEXT
                // lets any app that accepts shared text receive the link.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", uri.toString());
                context.startActivity(Intent.createChooser(intent, "Share Link"));
            }
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw null;
    }
}
