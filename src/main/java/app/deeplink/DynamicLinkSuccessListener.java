/*
 * Reads pending Firebase dynamic-link data and stores the first value of three query parameters in
 * AppPreferences. inviteCode is stored under key_dynamic_link_code, cardCode as the offer code and
 * contentCode as the content code. Null link data, a null link or an absent parameter is skipped
 * without error.
 */
package app.deeplink;

import android.net.Uri;

import app.storage.AppPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DynamicLinkSuccessListener<TResult> implements OnSuccessListener {

    /**
     * A single shared instance. It keeps no state, so one object can serve every lookup.
     */
    public static final DynamicLinkSuccessListener INSTANCE = new DynamicLinkSuccessListener<>();

    @Override
    public void onSuccess(Object pendingLinkData) {
        String deepLink = null;

        PendingDynamicLinkData linkData = (PendingDynamicLinkData) pendingLinkData;
        if (linkData != null) {
            Uri link = linkData.getLink();
            if (link != null) {
                String str = link.toString();
                if (str != null) {
                    deepLink = str;
                }
            }

            if (deepLink != null) {

                Uri deepLinkData = Uri.parse(deepLink);

                List<String> inviteCodes = deepLinkData.getQueryParameters("inviteCode");
                if (!(inviteCodes == null || inviteCodes.isEmpty())) {

                    // Only the first value is kept. For example, a link carrying inviteCode=A and
                    // then inviteCode=B stores A.
                    String inviteCode = CollectionsKt.first(inviteCodes);
                    // commit() writes synchronously, so the code is saved before onSuccess
                    // returns.
                    AppPreferences.Companion.getInstance().preferences.edit()
                            .putString("key_dynamic_link_code", inviteCode).commit();
                }

                List<String> offerCodes = deepLinkData.getQueryParameters("cardCode");
                if (!(offerCodes == null || offerCodes.isEmpty())) {

                    AppPreferences.Companion.setDynamicLinkOfferCode(CollectionsKt.first(offerCodes));
                }

                List<String> contentCodes = deepLinkData.getQueryParameters("contentCode");
                if (!(contentCodes == null || contentCodes.isEmpty())) {

                    AppPreferences.Companion.setDynamicLinkContentCode(CollectionsKt.first(contentCodes));
                }

                deepLinkData.toString();
            }
        }
    }

}
