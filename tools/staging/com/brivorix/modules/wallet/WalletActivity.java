// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/wallet/WalletActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet on branch h10), so that the main screen compiles. It
// goes when the real file comes off the list.
package com.brivorix.modules.wallet;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public final class WalletActivity extends AppCompatActivity {
    public static final WalletLauncher launcher = new WalletLauncher();

    public static final class WalletLauncher {
        public final void start(AppCompatActivity context) {
            context.startActivity(new Intent(context, WalletActivity.class));
        }
    }
}
