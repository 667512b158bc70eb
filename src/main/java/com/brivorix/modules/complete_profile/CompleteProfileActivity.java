/*
 * Runs the profile-completion step of registration in one CompleteProfileFragment and routes its
 * callbacks: a submitted email opens PrivacyActivity, and the register-next callback opens
 * VerificationCodeActivity with that email. The nested Companion starts the activity for either
 * the email flow or the social flow, writing the flow name and, for social, the RegistrationData
 * into the intent. onCreate reads those extras back to build the fragment when none is already
 * held under its tag.
 */
package com.brivorix.modules.complete_profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.RegistrationData;
import app.profile.complete.CompleteProfileFragment;
import app.profile.complete.RegisterType;
import app.ui.ProgressActivity;

import com.brivorix.R;
import com.brivorix.modules.privacy.PrivacyActivity;
import com.brivorix.modules.verification.VerificationCodeActivity;

import androidx.fragment.app.FragmentTransaction;

import kotlin.text.StringsKt;

public final class CompleteProfileActivity extends ProgressActivity implements CompleteProfileFragment.ProfileCallbacks {
    @Override
    public void onRegisterNext(String userEmail) {
        VerificationCodeActivity.Companion.start(this, userEmail);
    }

    @Override
    public void onEmailSubmitted(String userEmail) {
        PrivacyActivity.Companion.start(this, userEmail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        String tag = "CompleteProfileFragment";
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Intent intent;
        if (foundFragment != null) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(foundFragment);
            fragmentTransaction.commit();
        } else {
            intent = this.getIntent();
            // A missing intent or extra becomes an empty string, which matches no flow name and so
            // takes the social branch with whatever registration data is present.
            String extraType = intent != null ? intent.getStringExtra("key_register_type_flow") : null;
            if (extraType == null) {
                extraType = "";
            }

            String registerType = extraType;
            // The comparison ignores case, so any casing of the REGISTER_TYPE_EMAIL name selects
            // the email branch, which passes no registration data.
            if (StringsKt.equals(registerType, RegisterType.REGISTER_TYPE_EMAIL.name(), true)) {
                foundFragment = CompleteProfileFragment.Companion.newInstance(registerType);
            } else {
                Intent profileIntent = this.getIntent();
                // In the social branch the data is still null when the intent or the extra is
                // absent, and that null goes to the factory.
                RegistrationData registrationData = profileIntent != null ? (RegistrationData)profileIntent.getParcelableExtra("key_user_register_email") : null;
                foundFragment = CompleteProfileFragment.Companion.newInstance(registerType, registrationData);
            }
        }

        // Runs in both branches; the isAdded check skips adding a fragment the manager already
        // reports as added, so the restored case commits a transaction with nothing added after
        // the show above.
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (!foundFragment.isAdded()) fragmentTransaction.add(R.id.fragment_container, foundFragment, tag);
        fragmentTransaction.commit();
    }

    public static final CompleteProfileActivity.Companion Companion = new CompleteProfileActivity.Companion();

    public static final class Companion {
        public final void startEmailRegistration(Context context) {
            Intent intent = new Intent(context, CompleteProfileActivity.class);
            intent.putExtra("key_register_type_flow", RegisterType.REGISTER_TYPE_EMAIL.name());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        /**
         * Used for the social flow; the RegistrationData travels as a parcelable extra under
         * key_user_register_email, which onCreate reads only when the flow name is not the email
         * one.
         */
        public final void startSocialRegistration(Context context, RegistrationData userProfile) {
            Intent registrationIntent = new Intent(context, CompleteProfileActivity.class);
            registrationIntent.putExtra("key_register_type_flow", RegisterType.REGISTER_TYPE_SOCIAL.name());
            registrationIntent.putExtra("key_user_register_email", userProfile);
            // Activities above an existing instance in the task are cleared.
            registrationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(registrationIntent);
        }

        private Companion() {
        }
    }
}
