package app.testhost;

import static org.junit.Assert.assertTrue;

import app.api.model.TokenPair;
import app.cache.request.RequestListener;
import app.network.api.WebApiClient;
import app.storage.UserSessionPreferences;

import com.brivorix.testing.TestBackend;

/** Signs the seed user in through the app's own client, as the sign-in screen does. */
public final class TestSignIn {
    private TestSignIn() {}

    public static void demoUser() throws InterruptedException {
        final String email = "demo@example.com";
        WebApiClient.getInstance().login(email, "Demo1234".toCharArray(), new RequestListener<TokenPair>() {
            @Override public void onError(Exception e) { System.out.println("sign-in error: " + e); }
            @Override public void onSessionExpired() {}
            @Override public void onNoInternet() { System.out.println("sign-in: no internet"); }
            @Override public void onSuccess(TokenPair response) {}
        });
        assertTrue("signed in", TestBackend.await(() -> UserSessionPreferences.Companion.forUser(email).getAccessToken() != null, 20000));
    }
}
