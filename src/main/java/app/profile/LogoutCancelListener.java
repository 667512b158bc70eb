/*
 * A shared stateless listener for the logout dialog's cancel button; it only dismisses the dialog.
 */
package app.profile;

import android.content.DialogInterface;

public final class LogoutCancelListener implements DialogInterface.OnClickListener {
    public static final LogoutCancelListener instance;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        instance = new LogoutCancelListener();
    }
}
