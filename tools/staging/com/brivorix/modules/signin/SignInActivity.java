// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/signin/SignInActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet), so that the files calling it compile. It goes when the
// real file comes off the list.
package com.brivorix.modules.signin;

import android.content.Context;
import android.content.Intent;

import app.ui.ProgressActivity;

public final class SignInActivity extends ProgressActivity {
    public static final SignInLauncher launcher = new SignInLauncher();

    public static final class SignInLauncher {
        public final void start(Context context) {
            context.startActivity(new Intent(context, SignInActivity.class));
        }
    }
}
