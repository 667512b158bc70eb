/*
 * Writes the completed form into the temporary registration profile of the session for the given
 * e-mail. The fragment's Next handler calls saveProfile. For an e-mail registration it then reads
 * presenterRef to build the callback for the verification request.
 */
package app.profile.complete;

import app.model.RegistrationData;
import app.storage.UserSessionPreferences;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileSaver {
   public final WeakReference<CompleteProfileContract> presenterRef;

   public ProfileSaver(CompleteProfileContract presenter) {
      if (presenter == null) {
         Intrinsics.checkNotNullParameter(presenter, "presenter");
         throw null;
      }
      // The weak reference does not keep the presenter alive, so get() can later return null. In
      // that case the fragment sends no verification e-mail.
      this.presenterRef = new WeakReference<>(presenter);
   }

   // Stores the entered data as the temporary registration profile of the session for this e-mail.
   public void saveProfile(String email, String userFirstName, String userLastName, String userCountry, String password, String provider, String socialProviderId, String googleAccessToken) {
      if (email == null) {
         Intrinsics.checkNotNullParameter(email, "email");
         throw null;
      } else if (userFirstName == null) {
         Intrinsics.checkNotNullParameter(userFirstName, "userFirstName");
         throw null;
      } else if (userLastName == null) {
         Intrinsics.checkNotNullParameter(userLastName, "userLastName");
         throw null;
      } else if (userCountry == null) {
         Intrinsics.checkNotNullParameter(userCountry, "userCountry");
         throw null;
      } else {
         // An existing temporary profile is reused so that its other fields are kept and only the
         // eight given values are overwritten. A new profile is created when there is no session
         // or no stored profile.
         UserSessionPreferences userSession = UserSessionPreferences.Companion.forUser(email);
         RegistrationData registrationData;
         if (userSession == null || (registrationData = userSession.getTempUserProfile()) == null) {
            registrationData = new RegistrationData();
         }

         registrationData.email = email;
         registrationData.firstName = userFirstName;
         registrationData.lastName = userLastName;
         registrationData.country = userCountry;
         registrationData.password = password;
         registrationData.provider = provider;
         registrationData.socialProviderId = socialProviderId;
         registrationData.googleAccessToken = googleAccessToken;
         // The session is looked up again for the store. If none is found, the filled-in profile
         // is not saved anywhere.
         UserSessionPreferences sessionToUpdate = UserSessionPreferences.Companion.forUser(email);
         if (sessionToUpdate != null) {
            sessionToUpdate.setTempUserProfile(registrationData);
         }

      }
   }
}
