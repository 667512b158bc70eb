/*
 * Stand-in for GraphRequest of the Facebook Android SDK, written for this project.
 * Facebook login and Graph API cannot be reached here, so the com.facebook classes of this
 * project only pretend: login succeeds at once as the account given by the system properties
 * brivorix.facebook.token (required), brivorix.facebook.id, brivorix.facebook.email,
 * brivorix.facebook.firstName and brivorix.facebook.lastName, and Graph requests are answered
 * locally from the same properties (see LoginManager and GraphRequest).
 * Only the two requests the app makes are answered: GET /me (the fields asked for, from the
 * properties) and DELETE /me/permissions (success). Without an access token a request fails as
 * the Graph API fails it. Callbacks run on the main thread, after the current message.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GraphRequest {

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, null, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built at once, on the calling thread, from the system properties as they
        // are at this call; only the callback waits. The SDK instead sends the request on a
        // background thread.
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return error(2500, "An active access token must be used to query information about the current user.");
        }
        String path = graphPath != null && graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        try {
            if ("me".equals(path) && httpMethod == HttpMethod.GET) {
                return new GraphResponse(me(), null, null);
            }
            if ("me/permissions".equals(path) && httpMethod == HttpMethod.DELETE) {
                return new GraphResponse(new JSONObject().put("success", true), null, null);
            }
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
        // Any other path or method gets this error here, unlike the SDK, which sends it to the
        // Graph API.
        return error(100, "Unsupported request: " + httpMethod + " " + graphPath);
    }

    private JSONObject me() throws JSONException {
        String fieldList = parameters != null ? parameters.getString("fields") : null;
        Set<String> fields = fieldList != null ? new HashSet<>(Arrays.asList(fieldList.split(","))) : null;
        String id = System.getProperty("brivorix.facebook.id", accessToken.getUserId());
        String firstName = System.getProperty("brivorix.facebook.firstName");
        String lastName = System.getProperty("brivorix.facebook.lastName");
        JSONObject me = new JSONObject();
        // Without a field list the Graph API answers with id and name
        putField(me, fields, "id", id, true);
        putField(me, fields, "email", System.getProperty("brivorix.facebook.email"), false);
        putField(me, fields, "first_name", firstName, false);
        putField(me, fields, "last_name", lastName, false);
        if (firstName != null || lastName != null) {
            String name = ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
            putField(me, fields, "name", name, true);
        }
        return me;
    }

    private static void putField(JSONObject me, Set<String> fields, String name, String value, boolean byDefault) throws JSONException {
        if (value != null && (fields != null ? fields.contains(name) : byDefault)) {
            me.put(name, value);
        }
    }

    private static GraphResponse error(int code, String message) {
        return new GraphResponse(null, null, new FacebookRequestError(code, message));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
