/*
 * Runs the app's network layer against the local test backend, covering sign-in, token refresh, a
 * failed refresh, an error reply and an unreachable host. Sign-in stores an access token and a
 * refresh token for one user, and later requests read the signed-in user's token back. When the
 * access token has expired, a request gets a new one; when the refresh token has also expired, the
 * session ends. Every asynchronous call reports through a recorder listener that appends one
 * string to the shared outcomes list. Each helper waits for that list to fill and then removes the
 * first entry, so a test must consume what it reads before it makes the next call.
 */
package app.cache.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.api.model.ProfileResponse;
import app.api.model.TokenPair;
import app.cache.error.TokenException;
import app.network.api.WebApiClient;
import app.network.request.MyProfileRequest;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.server.BackendServer;
import com.brivorix.testing.TestBackend;

import java.util.ArrayList;
import java.util.List;

import app.network.api.AppApi;
import app.network.api.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** J31 and the network core: sign-in stores one user, requests read it back, refresh and its failures. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    private BackendServer server;
    /**
     * Holds entries such as "ok", "session expired", "no internet" or "error: " plus the message,
     * in the order they arrive. Helpers take index 0, so an entry left over from one call would be
     * read as the next call's result.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestBackend.server();
        TestBackend.freshInstall();
    }

    /**
     * Makes one listener per call that turns each of the four callbacks into one entry. The type
     * parameter lets the same recorder serve the TokenPair login call and the ProfileResponse
     * profile call.
     */
    private <T extends BaseResponse> RequestListener<T> recorder() {
        return new RequestListener<T>() {
            @Override public void onError(Exception e) { outcomes.add("error: " + e.getMessage()); }
            @Override public void onSessionExpired() { outcomes.add("session expired"); }
            @Override public void onNoInternet() { outcomes.add("no internet"); }
            @Override public void onSuccess(T response) { outcomes.add("ok"); }
        };
    }

    /**
     * Success alone is not enough here: the wait also requires both tokens in this user's session
     * preferences, so later calls find them stored. The stored access token is returned so a test
     * can compare it with a later one.
     */
    private String signIn(String email, String password) throws Exception {
        WebApiClient.getInstance().login(email, password.toCharArray(), this.<TokenPair>recorder());
        assertTrue(TestBackend.await(() -> !outcomes.isEmpty()
                && UserSessionPreferences.Companion.forUser(email).getAccessToken() != null
                && UserSessionPreferences.Companion.forUser(email).getSharedPreferences().getString("refresh_token", null) != null, 5000));
        // Removing the "ok" empties the list again, which the next helper relies on when it waits
        // for a non-empty list.
        assertEquals("ok", outcomes.remove(0));
        return UserSessionPreferences.Companion.forUser(email).getAccessToken();
    }

    /**
     * Sends the profile request with whatever access token is stored at that moment for the logged
     * user, then returns and consumes the single outcome.
     */
    private String profile() throws Exception {
        String user = AppPreferences.Companion.getLoggedUser();
        String token = UserSessionPreferences.Companion.forUser(user).getAccessToken();
        WebApiClient.getInstance().getUserInfo(user, token, this.<ProfileResponse>recorder());
        assertTrue(TestBackend.await(() -> !outcomes.isEmpty(), 5000));
        return outcomes.remove(0);
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheCallSucceeds() throws Exception {
        String first = signIn("demo@example.com", "Demo1234");
        assertEquals("demo@example.com", AppPreferences.Companion.getLoggedUser());
        // The server now rejects the stored token, so the next profile call can only succeed if
        // the request layer refreshes the token and retries.
        server.expireAccessTokens();

        assertEquals("ok", profile());
        String stored = UserSessionPreferences.Companion.forUser("demo@example.com").getAccessToken();
        // The refreshed token must replace the stored one. The second profile call below then goes
        // out with the token stored now.
        assertNotEquals("the new access token is kept", first, stored);
        assertEquals("ok", profile());
    }

    @Test
    public void anExpiredRefreshTokenEndsTheSession() throws Exception {
        // A zero lifetime makes the refresh token issued by this sign-in already expired. The
        // finally block puts back 30 days (30 × 24 × 3600 = 2,592,000 s) even if sign-in fails.
        server.refreshTtlSeconds = 0;
        try {
            signIn("demo@example.com", "Demo1234");
        } finally {
            server.refreshTtlSeconds = 30L * 24 * 3600;
        }
        server.expireAccessTokens();
        // The refresh token is read before the call so the exception message can be checked
        // against it.
        String refreshToken = UserSessionPreferences.Companion.forUser("demo@example.com").getSharedPreferences().getString("refresh_token", null);
        try {
            // executeWithRefresh is called directly, so the failed refresh surfaces as a thrown
            // TokenException rather than as a listener callback.
            new MyProfileRequest("demo@example.com", UserSessionPreferences.Companion.forUser("demo@example.com").getAccessToken()).executeWithRefresh();
            fail("the refresh token had expired");
        } catch (TokenException e) {
            assertFalse("the refresh token stays out of the message", e.getMessage().contains(refreshToken));
        }
        // Through the listener path, the same failed refresh is reported as onSessionExpired.
        assertEquals("session expired", profile());
    }

    @Test
    public void theErrorEnvelopeReachesTheListener() throws Exception {
        WebApiClient.getInstance().login("demo@example.com", "wrong-password".toCharArray(), this.<TokenPair>recorder());
        assertTrue(TestBackend.await(() -> !outcomes.isEmpty(), 5000));
        // The outcome itself is the assertion message, so a failure shows what actually arrived
        // instead of the error.
        assertTrue(outcomes.get(0), outcomes.get(0).startsWith("error: "));
    }

    @Test
    public void anUnreachableHostIsReportedAsNoInternet() throws Exception {
        // The host name ends in the reserved .invalid domain, which never resolves, so every call
        // through this client fails before it reaches any server.
        AppApi offline = new Retrofit.Builder().baseUrl("http://host.invalid/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(AppApi.class);
        // createCallWithToken returns the same offline call, so even a retry with a refreshed
        // token has no server to reach.
        ApiRequest<ProfileResponse> request = new ApiRequest<ProfileResponse>("demo@example.com", ProfileResponse.class) {
            @Override public Call<ProfileResponse> createCall() { return offline.getUser("Bearer none"); }
            @Override public Call<ProfileResponse> createCallWithToken(String token) { return createCall(); }
            @Override public ProfileResponse handleResponse(ApiResponse<ProfileResponse> response) { return response.body; }
        };
        new RequestManager().execute(request, this.<ProfileResponse>recorder());
        // The wait is longer here than elsewhere to leave room for the name lookup to fail.
        assertTrue(TestBackend.await(() -> !outcomes.isEmpty(), 10000));
        assertEquals("no internet", outcomes.get(0));
    }
}
