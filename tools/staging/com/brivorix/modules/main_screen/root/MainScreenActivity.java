// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/main_screen/root/MainScreenActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet), so that the files calling it compile. It goes when the
// real file comes off the list.
package com.brivorix.modules.main_screen.root;

import android.content.Context;
import android.content.Intent;

import app.ui.ProgressActivity;

public final class MainScreenActivity extends ProgressActivity {
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public final void launch(Context context) {
            context.startActivity(new Intent(context, MainScreenActivity.class));
        }
    }
}
