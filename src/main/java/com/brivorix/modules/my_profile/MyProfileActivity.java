/*
 * Hosts the user's profile screen in one container and lays the interests and terms screens over
 * it as toggled fragments. The activity is the listener the fragments call back into: opening or
 * closing an overlay, popping it when done, or finishing the whole screen. Each overlay uses the
 * same string as its fragment tag and its back-stack entry name, which lets onBackPressed map the
 * top back-stack entry to its fragment. While interests is on top, back presses go to its
 * presenter instead of the inherited handling.
 */
package com.brivorix.modules.my_profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.profile.ProfileFragment;
import app.interests.InterestsFragment;
import app.interests.InterestsPresenter;
import profile.terms.TermsFragment;
import app.ui.BaseContentActivity;

import com.brivorix.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyProfileActivity extends BaseContentActivity implements ProfileFragment.Listener, InterestsFragment.OnInterestsListener, TermsFragment.OnTermsCloseListener {
    /**
     * Static entry point that other screens use to launch this activity through start.
     */
    public static final MyProfileActivity.Companion Companion = new MyProfileActivity.Companion((DefaultConstructorMarker) null);

    @Override
    public void onInterestsToggled(boolean isSharedInterests, String rewardValue) {
        // Acts as a toggle. If an interests fragment is already attached it is removed, otherwise
        // a new one is built from the two arguments and added on top.
        Fragment existing = this.getSupportFragmentManager().findFragmentByTag("InterestsFragment");
        if (existing != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.remove(existing);
            transaction.commit();
        } else {
            InterestsFragment fragment = InterestsFragment.factory.newInstance(isSharedInterests, rewardValue);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // In the four-argument form the first two animations play when the fragment is added
            // and the last two when the back stack is popped.
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            transaction.add(R.id.fragment_container, fragment, "InterestsFragment");
            // The entry name must equal the tag, because onBackPressed finds the fragment by
            // looking the entry name up as a tag.
            transaction.addToBackStack("InterestsFragment");
            transaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Index of the top back-stack entry. With no entries the count is 0, so this is -1 and no
        // fragment is looked up.
        int position = fragmentManager.getBackStackEntryCount() - 1;

        Fragment curFragment;
        if (position < 0) {
            curFragment = null;
        } else {
            FragmentManager.BackStackEntry entry = this.getSupportFragmentManager().getBackStackEntryAt(position);
            String entryName = entry.getName();
            // This only finds a fragment if the entry was added under the same string as its tag,
            // as both overlays are here. A null or different name gives null and falls through to
            // the inherited back handling.
            curFragment = this.getSupportFragmentManager().findFragmentByTag(entryName);
        }

        String tag;
        if (curFragment != null) {
            tag = curFragment.getTag();
        } else {
            tag = null;
        }

        // Only the interests overlay intercepts back. The terms overlay and the bare profile
        // screen use the inherited behaviour.
        if (tag == null || !tag.equals("InterestsFragment")) {
            super.onBackPressed();
        } else {
            // If the fragment has no presenter yet, the back press is consumed and nothing
            // happens.
            InterestsFragment fragment = curFragment instanceof InterestsFragment ? (InterestsFragment) curFragment : null;
            if (fragment != null) {
                InterestsPresenter presenter = fragment.presenter;
                if (presenter != null) {
                    presenter.onBackPressed();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_profile);
        // After recreation the fragment manager has already restored the profile fragment, so the
        // tag lookup finds it and shows it instead of adding a second copy.
        Fragment existing = this.getSupportFragmentManager().findFragmentByTag("MyProfileFragment");
        if (existing != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.show(existing);
            transaction.commit();
        } else {
            ProfileFragment fragment = ProfileFragment.companion.newInstance();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "MyProfileFragment");
            transaction.commit();
        }

    }

    @Override
    public void onFairDataRequested() {
        // Same toggle pattern as the interests overlay, but for the terms fragment under the
        // "ProfilePrivacyFragment" tag and back-stack name.
        Fragment existing = this.getSupportFragmentManager().findFragmentByTag("ProfilePrivacyFragment");
        if (existing != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.remove(existing);
            transaction.commit();
        } else {
            TermsFragment fragment = TermsFragment.factory.newInstance();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            transaction.add(R.id.fragment_container, fragment, "ProfilePrivacyFragment");
            transaction.addToBackStack("ProfilePrivacyFragment");
            transaction.commit();
        }

    }

    @Override
    public void onInterestsDone() {
        // Pops the top back-stack entry, which removes the overlay and plays its pop animations.
        // The pop runs asynchronously.
        this.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onInterestsClose() {
        this.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCloseRequested() {
        // Closes the whole activity, not just the top fragment.
        this.finish();
    }

    @Override
    public void onTermsClose() {
        this.getSupportFragmentManager().popBackStack();
    }

    public static final class Companion {
        public final void start(AppCompatActivity context) {
            Intent intent = new Intent(context, MyProfileActivity.class);
            // If this activity is already at the top of the task, it is reused instead of a second
            // instance being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
