// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/curated_content/CuratedContentActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet on branch h10), so that the main screen compiles. It
// goes when the real file comes off the list.
package com.brivorix.modules.curated_content;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.ContentType;

public final class CuratedContentActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void openSingle(AppCompatActivity context) {
            open(context, ContentType.SINGLE);
        }

        public final void openCurated(AppCompatActivity context) {
            open(context, ContentType.CURATED);
        }

        public final void openHot(AppCompatActivity context) {
            open(context, ContentType.HOT);
        }

        public final void openFavourites(AppCompatActivity context) {
            open(context, ContentType.FAVOURITE);
        }

        private void open(AppCompatActivity context, ContentType type) {
            Intent intent = new Intent(context, CuratedContentActivity.class);
            intent.putExtra("key_content_type", type.label);
            context.startActivity(intent);
        }
    }
}
