/*
 * Stand-in for GraphResponse of the Facebook Android SDK, written for this project.
 * Facebook login and Graph API cannot be reached here, so the com.facebook classes of this
 * project only pretend: login succeeds at once as the account given by the system properties
 * brivorix.facebook.token (required), brivorix.facebook.id, brivorix.facebook.email,
 * brivorix.facebook.firstName and brivorix.facebook.lastName, and Graph requests are answered
 * locally from the same properties (see LoginManager and GraphRequest).
 */
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;
    private final JSONArray graphObjectArray;
    private final FacebookRequestError error;

    GraphResponse(JSONObject graphObject, JSONArray graphObjectArray, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.graphObjectArray = graphObjectArray;
        this.error = error;
    }

    public final JSONObject getJSONObject() {
        return graphObject;
    }

    public final JSONArray getJSONArray() {
        return graphObjectArray;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
