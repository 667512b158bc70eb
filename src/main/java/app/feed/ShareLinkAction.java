/*
 * Wraps a one-argument function that receives a link Uri and opens the system share chooser with
 * the link as plain text, using the presenter's weakly held context.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ShareLinkAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final CuratedContentPresenter presenter;

    @Override
    public Object invoke(Object value) {
        Uri uri = (Uri) value;
        // A null Uri throws; a collected context means no chooser is shown, and Unit is still
        // returned.
        if (uri == null) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            throw null;
        }
        Context context = this.presenter.contextRef.get();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "contextRef.get() ?: return@createDeepLink");
            // The SEND action with a text/plain type offers the link's string form to apps that
            // accept shared text.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", uri.toString());
            context.startActivity(Intent.createChooser(intent, "Share Link"));
        }
        return Unit.INSTANCE;
    }

    public ShareLinkAction(CuratedContentPresenter curatedContentPresenter) {
        super(1);
        this.presenter = curatedContentPresenter;
    }
}
