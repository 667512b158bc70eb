package app.deeplink2;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.brivorix.R;

import i.b.k.l_2;

import java.lang.ref.WeakReference;

import k.r.b.b;

public final class DynamicLinkBuilder {
    public static final DynamicLinkBuilder INSTANCE = new DynamicLinkBuilder();

    /**
     * Builds a link from the given codes, requests a short link for it, and reports the result
     * through the callbacks. Only a weak reference to the activity is held, so it can be collected
     * before the call.
     */
    public final void buildLink(
        String inviteCode,
        String lawyerCode,
        String contentCode,
        WeakReference<l_2> activityRef,
        b<? super Uri, k.l_2> success,
        b<? super String, k.l_2> error
    ) {

        String domainLink = "https://app-links.example";

        // Null and empty strings both count as absent.
        boolean hasInviteCode = inviteCode != null && inviteCode.length() != 0;
        boolean hasLawyerCode = lawyerCode != null && lawyerCode.length() != 0;
        boolean hasContentCode = contentCode != null && contentCode.length() != 0;

        String link;
        // Branch order sets precedence. Lawyer code beats content code, which is used only when
        // both invite and lawyer codes are empty.
        if (hasInviteCode && hasLawyerCode) {
            link = "https://app-links.example?inviteCode=" + inviteCode + "&cardCode=" + lawyerCode;
        } else if (!hasInviteCode && hasLawyerCode) {
            link = c.c.a.a.a.a("https://app-links.example?cardCode=", lawyerCode);
        } else if (hasInviteCode && !hasLawyerCode) {
            link = c.c.a.a.a.a("https://app-links.example?inviteCode=", inviteCode);
        } else if (hasInviteCode && hasContentCode) {
            link = "https://app-links.example?inviteCode=" + inviteCode + "&contentCode=" + contentCode;
        } else if (!hasInviteCode && hasContentCode) {
            link = c.c.a.a.a.a("https://app-links.example?contentCode=", contentCode);
        } else {
            // With no usable codes the link is the bare domain.
            link = domainLink;
        }

        Uri uri = Uri.parse(link);

        // If the activity is gone, nothing is requested and neither callback ever runs.
        Activity activity = activityRef.get();
        if (activity != null) {
            c.f.e.f.a dynamicLink = c.f.e.f.b.b().a();
            dynamicLink.c.putParcelable("link", uri);

            // The legacy "domain" value is only set for app.goo.gl / page.link prefixes
            if (domainLink.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$")
                    || domainLink.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$")) {
                dynamicLink.b.putString("domain", domainLink.replace("https://", ""));
            }
            // Set for every domain, with the scheme kept, unlike "domain" above.
            dynamicLink.b.putString("domainUriPrefix", domainLink);

            Bundle androidParameters = new Bundle();
            androidParameters.putString("apn", activity.getPackageName());
            dynamicLink.c.putAll(androidParameters);

            Bundle iosParameters = new Bundle();
            iosParameters.putString("ibi", "com.example.app");
            iosParameters.putString("isi", "YOUR_APP_STORE_ID");
            dynamicLink.c.putAll(iosParameters);

            Bundle socialMetaTagParameters = new Bundle();
            socialMetaTagParameters.putString("st", activity.getString(R.string.app_name));
            dynamicLink.c.putAll(socialMetaTagParameters);

            // This throws to the caller before any request is made, so the error callback is not
            // called.
            if (dynamicLink.b.getString("apiKey") == null) {
                throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
            }
            // Request the short link and report it back through the callbacks
            dynamicLink.a.a(dynamicLink.b).a(activity, new DynamicLinkCallback(error, success));
        }
    }
}
