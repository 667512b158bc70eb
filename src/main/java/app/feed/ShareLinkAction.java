package app.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import k.l_2;
import k.r.c.h_2;

public final class ShareLinkAction extends k.r.c.i_2 implements k.r.b.b {
    public final CuratedContentPresenter presenter;

    @Override
    public Object a(Object value) {
        Uri uri = (Uri) value;
        if (uri == null) {
            h_2.a("uri");
            throw null;
        }
        // The context is held weakly; once it is gone nothing is shared, but the action still
        // returns normally.
        Context context = this.presenter.contextRef.get();
        if (context != null) {
            h_2.a(context, "contextRef.get() ?: return@createDeepLink");
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", uri.toString());
            // Wrapping in a chooser makes the user pick the receiving app each time.
            context.startActivity(Intent.createChooser(intent, "Share Link"));
        }
        return l_2.a;
    }

    public ShareLinkAction(CuratedContentPresenter curatedContentPresenter) {
        super(1);
        this.presenter = curatedContentPresenter;
    }
}
