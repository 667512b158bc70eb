/*
 * Builds a Firebase Dynamic Link for sharing and reports the shortened URL through caller-supplied
 * callbacks. buildLink chooses query parameters from three optional codes and parses the result
 * into a Uri under a fixed domain. It then sets Android, iOS and social preview parameters on a
 * builder from FirebaseDynamicLinks. The short-link request runs asynchronously, and its outcome
 * reaches DynamicLinkCallback, which invokes one of success or error. The shared INSTANCE holds no
 * state.
 */
package app.deeplink2;

import android.app.Activity;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.brivorix.R;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class DynamicLinkBuilder {
    public static final DynamicLinkBuilder INSTANCE = new DynamicLinkBuilder();

    /**
     * Null and empty codes both count as absent. If the activity has already been collected, the
     * method returns without calling either callback.
     */
    public final void buildLink(
        String inviteCode,
        String cardCode,
        String contentCode,
        WeakReference<AppCompatActivity> activityRef,
        Function1<? super Uri, kotlin.Unit> success,
        Function1<? super String, kotlin.Unit> error
    ) {

        String domainLink = "https://app-links.example";

        boolean hasInviteCode = inviteCode != null && inviteCode.length() != 0;
        boolean hasCardCode = cardCode != null && cardCode.length() != 0;
        boolean hasContentCode = contentCode != null && contentCode.length() != 0;

        String link;
        // Branch order sets precedence. Card code beats content code, which is used only when
        // both invite and card codes are empty.
        if (hasInviteCode && hasCardCode) {
            link = "https://app-links.example?inviteCode=" + inviteCode + "&cardCode=" + cardCode;
        } else if (!hasInviteCode && hasCardCode) {
            link = "https://app-links.example?cardCode=" + cardCode;
        } else if (hasInviteCode && !hasCardCode) {
            link = "https://app-links.example?inviteCode=" + inviteCode;
        } else if (hasInviteCode && hasContentCode) {
            link = "https://app-links.example?inviteCode=" + inviteCode + "&contentCode=" + contentCode;
        } else if (!hasInviteCode && hasContentCode) {
            link = "https://app-links.example?contentCode=" + contentCode;
        } else {
            link = domainLink;
        }

        Uri uri = Uri.parse(link);

        Activity activity = activityRef.get();
        // The completion listener is scoped to this activity, and Play services tasks remove such
        // listeners when the activity stops. A result that arrives after that reaches neither
        // callback.
        if (activity != null) {
            DynamicLink.Builder dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink();
            dynamicLink.setLink(uri);
            // The same string serves as both the link base and the domain prefix, so every branch
            // above produces a link under this prefix.
            dynamicLink.setDomainUriPrefix(domainLink);

            DynamicLink.AndroidParameters androidParameters =
                    new DynamicLink.AndroidParameters.Builder(activity.getPackageName()).build();
            dynamicLink.setAndroidParameters(androidParameters);

            DynamicLink.IosParameters iosParameters = new DynamicLink.IosParameters.Builder("com.example.app")
                    .setAppStoreId("YOUR_APP_STORE_ID").build();
            dynamicLink.setIosParameters(iosParameters);

            DynamicLink.SocialMetaTagParameters socialMetaTagParameters =
                    new DynamicLink.SocialMetaTagParameters.Builder().setTitle(activity.getString(R.string.app_name)).build();
            dynamicLink.setSocialMetaTagParameters(socialMetaTagParameters);

            // Request the short link and report it back through the callbacks
            dynamicLink.buildShortDynamicLink().addOnCompleteListener(activity, new DynamicLinkCallback(error, success));
        }
    }
}
