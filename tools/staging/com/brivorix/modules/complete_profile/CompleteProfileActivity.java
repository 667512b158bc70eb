// Staging placeholder, not app code: stands in the build for
// src/main/java/com/brivorix/modules/complete_profile/CompleteProfileActivity.java while that file is on
// tools/not-yet.txt (it does not compile yet), so that the files calling it compile. It goes when the
// real file comes off the list.
package com.brivorix.modules.complete_profile;

import android.content.Context;
import android.content.Intent;

import app.model.RegistrationData;
import app.ui.ProgressActivity;

public final class CompleteProfileActivity extends ProgressActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void startEmailRegistration(Context context) {
            Intent intent = new Intent(context, CompleteProfileActivity.class);
            intent.putExtra("key_register_type_flow", "REGISTER_TYPE_EMAIL");
            context.startActivity(intent);
        }

        public final void startSocialRegistration(Context context, RegistrationData userProfile) {
            Intent intent = new Intent(context, CompleteProfileActivity.class);
            intent.putExtra("key_register_type_flow", "REGISTER_TYPE_SOCIAL");
            intent.putExtra("key_user_register_email", userProfile);
            context.startActivity(intent);
        }
    }
}
