/*
 * Handles a failed dynamic-link lookup without reporting it. onFailure only refills the stack
 * trace and reads the message, then discards both.
 */
package app.deeplink;

import com.google.android.gms.tasks.OnFailureListener;

public final class DynamicLinkFailureListener implements OnFailureListener {

    public static final DynamicLinkFailureListener INSTANCE = new DynamicLinkFailureListener();

    @Override
    public final void onFailure(Exception error) {
        error.fillInStackTrace();
        error.getLocalizedMessage();
    }

}
