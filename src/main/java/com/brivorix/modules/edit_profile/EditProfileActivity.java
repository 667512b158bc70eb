/*
 * Hosts the profile-editing fragment and passes it the RegistrationData the caller put in the
 * intent under key_user_profile_to_edit. When the fragment manager already holds a fragment under
 * the "EditProfileFragment" tag, that fragment is shown again instead of being rebuilt.
 */
package com.brivorix.modules.edit_profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.RegistrationData;
import app.profile.edit.EditProfileFragment;
import app.ui.ProgressActivity;

import com.brivorix.R;

import androidx.fragment.app.FragmentTransaction;

public final class EditProfileActivity extends ProgressActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_profile);
        String tag = "EditProfileFragment";
        Intent argument = this.getIntent();
        // A missing intent or extra leaves the profile null, and that null goes to the fragment
        // factory as it is; the profile is read even when a held fragment means it goes unused.
        RegistrationData profile = (argument != null)?(RegistrationData)argument.getParcelableExtra("key_user_profile_to_edit"):null;
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        if (foundFragment!=null) {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(foundFragment);
            fragmentTransaction.commit();
        } else {
            fragment = EditProfileFragment.companion.newInstance(profile);
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, tag);
            fragmentTransaction.commit();
        }

    }
}
