// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/forgot_password/ForgotPasswordActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet), so that the files calling it compile. It goes when the
// real file comes off the list.
package com.brivorix.modules.forgot_password;

import android.content.Context;
import android.content.Intent;

import app.ui.ProgressActivity;

public final class ForgotPasswordActivity extends ProgressActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void start(Context context) {
            context.startActivity(new Intent(context, ForgotPasswordActivity.class));
        }
    }
}
