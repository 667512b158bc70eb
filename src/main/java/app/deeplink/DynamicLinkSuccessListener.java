package app.deeplink;

import android.net.Uri;

import app.storage.AppPreferences;

import java.util.List;

/**
 * A stateless shared instance that saves query codes from a received dynamic link into
 * preferences.
 */
public final class DynamicLinkSuccessListener<TResult> implements c.f.b.a.j.e {

    public static final DynamicLinkSuccessListener INSTANCE = new DynamicLinkSuccessListener<>();

    @Override
    public void a(Object pendingLinkData) {
        String deepLink = null;

        // A null link data, link or link string ends the call with nothing saved.
        c.f.e.f.c_2 linkData = (c.f.e.f.c_2) pendingLinkData;
        if (linkData != null) {
            c.f.e.f.e.a link = linkData.a;
            if (link != null) {
                String str = link.f;
                if (str != null) {
                    deepLink = str;
                }
            }

            if (deepLink != null) {

                Uri deepLinkData = Uri.parse(deepLink);

                // Each code is saved only when its parameter is present. An absent parameter
                // leaves the previously stored value untouched.
                List<String> inviteCodes = deepLinkData.getQueryParameters("inviteCode");
                if (!(inviteCodes == null || inviteCodes.isEmpty())) {

                    String inviteCode = k.n.g_2.a(inviteCodes);
                    // The invite code is written here with commit(), which writes synchronously.
                    // The other two codes go through AppPreferences setters.
                    AppPreferences.Companion.getInstance().sharedPreferences.edit()
                            .putString("key_dynamic_link_code", inviteCode).commit();
                }

                List<String> offerCodes = deepLinkData.getQueryParameters("cardCode");
                if (!(offerCodes == null || offerCodes.isEmpty())) {

                    AppPreferences.Companion.setDynamicLinkOfferCode(k.n.g_2.a(offerCodes));
                }

                List<String> lessonCodes = deepLinkData.getQueryParameters("contentCode");
                if (!(lessonCodes == null || lessonCodes.isEmpty())) {

                    AppPreferences.Companion.setDynamicLinkContentCode(k.n.g_2.a(lessonCodes));
                }

                deepLinkData.toString();
            }
        }
    }

}
