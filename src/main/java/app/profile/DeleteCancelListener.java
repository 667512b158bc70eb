/*
 * A shared stateless instance whose only action is to dismiss the delete-account dialog on cancel.
 */
package app.profile;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {

    public static final DeleteCancelListener instance;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        instance = new DeleteCancelListener();
    }
}
