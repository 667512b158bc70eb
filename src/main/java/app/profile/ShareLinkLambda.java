/*
 * A Kotlin one-argument function that takes a link Uri, hides the profile progress bar and opens
 * the system share chooser with the link as plain text. The chooser is started from the
 * presenter's context and is skipped when that context is gone.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareLinkLambda extends Lambda implements Function1 {
    public final ProfilePresenter presenter;

    @Override
    public Object invoke(Object dynamicUri) {
        // This is the generic entry point: its argument must be a Uri, and it returns Unit as
        // Function1 requires.
        this.invoke((Uri) dynamicUri);
        return Unit.INSTANCE;
    }

    public final void invoke(final Uri uri) {

        ProfileView profileView = this.presenter.viewRef.get();
        if (profileView != null) {
            ((ProfileFragment) profileView).showProgress(false);
        }

        Context context = this.presenter.contextRef.get();
        if (context != null) {

            Intent sendIntent = new Intent();

            sendIntent.setAction("android.intent.action.SEND");

            sendIntent.setType("text/plain");

            // uri must not be null, since its string form becomes the shared text.
            sendIntent.putExtra("android.intent.extra.TEXT", uri.toString());
            Intent shareIntent = Intent.createChooser(sendIntent, "Share Link");

            context.startActivity(shareIntent);
        }
    }

    public ShareLinkLambda(ProfilePresenter presenter) {

        // Arity 1 tells Kotlin's Lambda base class that this function takes one argument.
        super(1);

        this.presenter = presenter;
    }
}
