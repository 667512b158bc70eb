/*
 * Reads the success flag from a Facebook GraphRequest response. A JSON body with a non-null
 * "success" key gives that boolean; no body, a missing or null key, or a JSONException (whose
 * trace is printed) leaves it false. The shared instance keeps no state, so it can serve any
 * number of requests.
 */
package app.profile;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileUpdateResponseHandler implements GraphRequest.Callback {
    public static final ProfileUpdateResponseHandler instance = new ProfileUpdateResponseHandler();

    @Override
    public final void onCompleted(GraphResponse response) {
        boolean success = false;
        try {
            Intrinsics.checkNotNullExpressionValue(response, "response");
            JSONObject jsonObject = response.getJSONObject();
            int hasJson = jsonObject != null ? 1 : 0;
            // Both tests must pass: {"success": true} yields true, while {} and {"success": null}
            // skip the read and stay false.
            if (((jsonObject == null || jsonObject.isNull("success") ? 0 : 1) & hasJson) != 0) {
                if (jsonObject != null) {
                    success = jsonObject.getBoolean("success");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (success) {
            Intrinsics.checkNotNullExpressionValue(response, "response");
            if (response.getJSONArray() == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(ProfilePresenter.logTag);
                sb.append(" ");
                sb.append(response.getError());
                String message = sb.toString();
            }
        }
    }
}
