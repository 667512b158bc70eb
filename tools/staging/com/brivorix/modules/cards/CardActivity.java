// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/cards/CardActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet on branch h10), so that the main screen compiles. It
// goes when the real file comes off the list.
package com.brivorix.modules.cards;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public final class CardActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void start(AppCompatActivity context) {
            context.startActivity(new Intent(context, CardActivity.class));
        }
    }
}
