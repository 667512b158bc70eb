/*
 * Signs test users in against the backend replacement over plain HTTP and stores the session the
 * way the app does, so screens built afterwards start logged in. demo() logs in the seed account,
 * and fresh() registers a new one through the verify-email flow. Both pass the access token to the
 * constructor, which writes the email and token into the app's preferences. The instance then
 * reaches the backend with that token through call().
 */
package com.brivorix.testing;

import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.server.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A user signed in on a fresh install, as the app leaves one after sign-in (logged user and access
 * token stored); the test reaches the backend replacement with the user's token through call().
 */
public final class SignedInUser {
    public final String email;
    public final String accessToken;

    private SignedInUser(String email, String accessToken) {
        this.email = email;
        this.accessToken = accessToken;
        // Each construction overwrites the logged user, so the app treats the SignedInUser created
        // most recently as the one signed in.
        AppPreferences.Companion.setLoggedUser(email);
        UserSessionPreferences.Companion.forUser(email).setAccessToken(accessToken);
    }

    /** The seed user demo@example.com. */
    public static SignedInUser demo() throws Exception {
        JsonObject tokens = call(null, "POST", "login", "{\"email\":\"demo@example.com\",\"password\":\"Demo1234\"}");
        return new SignedInUser("demo@example.com", tokens.get("accessToken").getAsString());
    }

    /** A newly registered account, so that what one test changes does not show in another. */
    public static SignedInUser fresh() throws Exception {
        BackendServer server = TestBackend.server();
        // System.nanoTime gives successive calls different addresses, so registrations on the
        // shared server do not collide with accounts left by earlier tests.
        String email = "user" + System.nanoTime() + "@example.com";
        call(null, "POST", "sendVerifyEmail", "{\"email\":\"" + email + "\"}");
        // lastMailedCode reads back the code that the previous call made the server send to this
        // address, so sendVerifyEmail must come first.
        call(null, "POST", "confirmVerifyEmail", "{\"email\":\"" + email + "\",\"code\":\"" + server.lastMailedCode(email) + "\"}");
        JsonObject tokens = call(null, "POST", "register", "{\"email\":\"" + email + "\",\"password\":\"Secret123\","
                + "\"first_name\":\"Ada\",\"last_name\":\"Lovelace\",\"country\":\"Germany\"}");
        return new SignedInUser(email, tokens.get("accessToken").getAsString());
    }

    /** The backend as the test reads it, with this user's token. */
    public JsonObject call(String method, String path, String body) throws Exception {
        return call(accessToken, method, path, body);
    }

    /**
     * The token is null for the anonymous login and sign-up calls; it is the stored access token
     * when an instance makes the call.
     */
    private static JsonObject call(String token, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.server().baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // With no body, no output stream is opened and no Content-Type is sent.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above, getInputStream throws an IOException, so the error body is
        // read from getErrorStream instead; callers get both kinds of answer as JSON.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        JsonObject json = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The HTTP status is added as a "status" property, overwriting any field of that name in
        // the body, so tests can assert on failures as well as on successes.
        json.addProperty("status", c.getResponseCode());
        return json;
    }
}
