/*
 * Hosts a single cards fragment inside activity_card and exposes a start helper on a nested
 * Companion singleton. onCreate either shows again the fragment the fragment manager already holds
 * under the "CardsFragment" tag, as after recreation, or creates a new one and adds it to
 * fragment_container, so the container holds one cards fragment.
 */
package com.brivorix.modules.cards;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cards.CardsFragment;
import app.ui.ProgressActivity;

import com.brivorix.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public final class CardActivity extends ProgressActivity {

    public CardActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // The tag lookup finds a fragment the manager restored after recreation; skipping it would
        // add a second copy on top of the restored one.
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag("CardsFragment");
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        if (foundFragment != null) {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(foundFragment);
            fragmentTransaction.commit();
        } else {
            fragment = CardsFragment.Companion.newInstance();
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, "CardsFragment");
            fragmentTransaction.commit();
        }
    }

    public static final CardActivity.Companion Companion = new CardActivity.Companion();

    public static final class Companion {

        public final void start(AppCompatActivity context) {
            // The calling activity is the source for a scene transition animation, and SINGLE_TOP
            // reuses an instance already at the top of the task instead of stacking another.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context);
            Intent cardIntent = new Intent(context, CardActivity.class);
            cardIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(cardIntent, options.toBundle());
        }

        private Companion() {
        }
    }
}
