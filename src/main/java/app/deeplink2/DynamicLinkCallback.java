/*
 * Turns the completion of a Play services short-link task into one of two Kotlin function
 * callbacks: one takes the short link Uri, the other an error message. Both callbacks are fixed at
 * construction, and onComplete chooses between them.
 */
package app.deeplink2;

import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import kotlin.jvm.functions.Function1;

public final class DynamicLinkCallback implements OnCompleteListener<ShortDynamicLink> {
    public final Function1<? super String, kotlin.Unit> errorCallback;
    public final Function1<? super Uri, kotlin.Unit> successCallback;

    public DynamicLinkCallback(Function1<? super String, kotlin.Unit> errorCallback, Function1<? super Uri, kotlin.Unit> successCallback) {
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    /**
     * Success needs task.isSuccessful() true, a non-null result and a non-null short link. Every other
     * outcome calls errorCallback instead, and exactly one callback runs.
     */
    @Override
    public final void onComplete(Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            ShortDynamicLink result = task.getResult();
            if (result != null) {
                Uri shortLink = result.getShortLink();
                if (shortLink != null) {
                    successCallback.invoke(shortLink);
                    return;
                }
            }
        }
        // Reached for a failed task, a missing result or a missing short link. A successful task
        // has no exception, so in the last two cases the message falls back to an empty string.
        Exception exception = task.getException();
        String localizedMessage;
        if (exception == null || (localizedMessage = exception.getLocalizedMessage()) == null) {
            localizedMessage = "";
        }
        errorCallback.invoke(localizedMessage);
    }
}
