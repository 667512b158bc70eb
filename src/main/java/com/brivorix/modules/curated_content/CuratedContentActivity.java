package com.brivorix.modules.curated_content;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.feed.ContentType;
import app.feed.CuratedContentFragment;
import app.ui.BaseContentActivity;

import com.brivorix.R;

import i.b.k.l_2;
import i.m.a.r;

/**
 * One activity serves several feeds. Which feed is shown depends only on the "key_content_type"
 * extra.
 */
public final class CuratedContentActivity extends BaseContentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_curated_content);
        Intent argument = this.getIntent();
        String type = (argument != null)?argument.getStringExtra("key_content_type"):null;
        // No intent or extra means an empty string reaches the fragment factory, not null.
        if (type == null) {
            type = "";
        }
        String registrationType = type;
        String ft = "CuratedContentFragment";
        Fragment foundFragment = this.E().a(ft);
        Fragment fragment;
        r fragmentTransaction;
        if (foundFragment!=null) {
            fragmentTransaction = this.E().a();
            fragmentTransaction.a(foundFragment);
            fragmentTransaction.a();
        } else {
            // The type only matters when a new fragment is created. A found fragment keeps the
            // type it was created with.
            fragment = CuratedContentFragment.FACTORY.newInstance(registrationType);
            fragmentTransaction = this.E().a();
            fragmentTransaction.a(R.id.curated_content_fragment_container, fragment, ft, 1);
            fragmentTransaction.a();
        }

    }

    public static final CuratedContentActivity.Companion Companion= new CuratedContentActivity.Companion();

    public static final class Companion {
        /**
         * The four openers differ only in the ContentType label. 536870912 is
         * FLAG_ACTIVITY_SINGLE_TOP: if this activity is already on top, it is reused and the
         * intent goes to onNewIntent, so this onCreate does not read the new label.
         */
        public final void openSingle(l_2 context){
            Intent accountIntent = new Intent(context, CuratedContentActivity.class);
            accountIntent.addFlags(536870912);
            accountIntent.putExtra("key_content_type", ContentType.SINGLE.label);
            context.startActivity(accountIntent);
        }

        public final void openCurated(l_2 context){
            Intent accountIntent = new Intent(context, CuratedContentActivity.class);
            accountIntent.addFlags(536870912);
            accountIntent.putExtra("key_content_type", ContentType.CURATED.label);
            context.startActivity(accountIntent);
        }

        public final void openHot(l_2 context){
            Intent accountIntent = new Intent(context, CuratedContentActivity.class);
            accountIntent.addFlags(536870912);
            accountIntent.putExtra("key_content_type", ContentType.HOT.label);
            context.startActivity(accountIntent);
        }

        public final void openFavourites(l_2 context){
            Intent accountIntent = new Intent(context, CuratedContentActivity.class);
            accountIntent.addFlags(536870912);
            accountIntent.putExtra("key_content_type", ContentType.FAVOURITE.label);
            context.startActivity(accountIntent);
        }

        private Companion() {
        }
    }
}
