/*
 * Callback taking a Uri: it clears progress on the presenter's view, then shares the URI text
 * through the activity held by a weak reference. Each step is skipped on its own when its target
 * is gone.
 */
package app.offer.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hides the progress and opens a chooser to share the created link.
 */
public final class ShareLinkAction extends Lambda<Unit> implements Function1<Uri, Unit> {
    public final CardOfferPresenter presenter;
    public final WeakReference activityRef;

    public ShareLinkAction(CardOfferPresenter presenter, WeakReference activityRef) {
        // Arity 1 matches the single Uri parameter of invoke.
        super(1);
        this.presenter = presenter;
        this.activityRef = activityRef;
    }

    @Override
    public Unit invoke(Uri uri) {
        OfferView view = presenter.viewRef.get();
        if (view != null) {
            ((OfferFragment) view).setProgressVisible(false);
        }
        // The weak reference may already be cleared once the activity has been collected; in that
        // case no chooser is shown.
        Context context = (Context) activityRef.get();
        if (context != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
            context.startActivity(Intent.createChooser(shareIntent, "Share Link"));
        }
        return Unit.INSTANCE;
    }
}
