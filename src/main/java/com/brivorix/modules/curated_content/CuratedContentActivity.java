/*
 * Shows a curated feed of one content kind, chosen by a string label carried in the launching
 * intent. onCreate reads the label, defaulting to an empty string, and builds a
 * CuratedContentFragment for it unless the fragment manager already holds one under the
 * "CuratedContentFragment" tag; in that case the held fragment is only shown and the label goes
 * unused. The nested Companion offers one opener per ContentType, each writing its label into the
 * intent.
 */
package com.brivorix.modules.curated_content;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.feed.ContentType;
import app.feed.CuratedContentFragment;
import app.ui.BaseContentActivity;

import com.brivorix.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public final class CuratedContentActivity extends BaseContentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_curated_content);
        Intent argument = this.getIntent();
        // An absent intent or extra gives an empty label, which is passed to the fragment factory
        // unchanged.
        String type = (argument != null)?argument.getStringExtra("key_content_type"):null;
        if (type == null) {
            type = "";
        }
        String tag = "CuratedContentFragment";
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        // After recreation the held fragment is reused as it is; a new one is built only when
        // nothing sits under the tag, so the container keeps a single fragment.
        if (foundFragment!=null) {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(foundFragment);
            fragmentTransaction.commit();
        } else {
            // Targets curated_content_fragment_container, the container id of this layout, not the
            // fragment_container used by the other activities.
            fragment = CuratedContentFragment.FACTORY.newInstance(type);
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.curated_content_fragment_container, fragment, tag);
            fragmentTransaction.commit();
        }

    }

    /**
     * Singleton holder for the openers; the private constructor leaves this field as the only
     * instance.
     */
    public static final CuratedContentActivity.Companion Companion= new CuratedContentActivity.Companion();

    public static final class Companion {
        /**
         * The four openers differ only in the ContentType label. With FLAG_ACTIVITY_SINGLE_TOP,
         * if this activity is already on top, it is reused and the
         * intent goes to onNewIntent, so this onCreate does not read the new label.
         */
        public final void openSingle(AppCompatActivity context){
            Intent intent = new Intent(context, CuratedContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_content_type", ContentType.SINGLE.label);
            context.startActivity(intent);
        }

        public final void openCurated(AppCompatActivity context){
            Intent intent = new Intent(context, CuratedContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_content_type", ContentType.CURATED.label);
            context.startActivity(intent);
        }

        public final void openHot(AppCompatActivity context){
            Intent intent = new Intent(context, CuratedContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_content_type", ContentType.HOT.label);
            context.startActivity(intent);
        }

        public final void openFavourites(AppCompatActivity context){
            Intent intent = new Intent(context, CuratedContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_content_type", ContentType.FAVOURITE.label);
            context.startActivity(intent);
        }

        private Companion() {
        }
    }
}
