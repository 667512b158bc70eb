/*
 * Logs a user in with social provider credentials. On success it passes userName to
 * AppPreferences.setLoggedUser and launches coroutine blocks that receive the returned access and
 * refresh tokens. The call carries no bearer header, so createCallWithToken ignores the token and
 * rebuilds the same call. The registration flag is checked before the error flag, so an
 * unregistered user gets UnregisteredUserException even when error is also true.
 */
package app.network.request;

import app.cache.error.UnregisteredUserException;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.api.model.RegistrationResponse;
import app.storage.AppPreferences;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class SocialLoginRequest extends ApiRequest {

    public final String userEmail;
    public final String userId;
    public final String provider;
    public final String providerToken;
    public final String country;
    public final String firstName;
    public final String lastName;
    public final String inviteCode;

    /**
     * email also serves as userName. Parameter order differs from the fields: providerToken comes
     * before provider.
     */
    public SocialLoginRequest(String email, String userId, String providerToken, String provider, String firstName, String lastName, String country, String inviteCode) {
        super(email, RegistrationResponse.class);
        this.userEmail = email;
        this.userId = userId;
        this.providerToken = providerToken;
        this.provider = provider;
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.inviteCode = inviteCode;
    }

    /**
     * Static accessor for userName, which here is the email given to the constructor.
     */
    public static final String getUserName(SocialLoginRequest request) {
        return request.userName;
    }

    @Override
    public Call<RegistrationResponse> createCallWithToken(String accessToken) {
        // The token itself is ignored; only a null value is rejected, by Kotlin's parameter check.
        if (accessToken != null) {
            return createCall();
        }
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        throw null;
    }

    @Override
    public Call<RegistrationResponse> createCall() {
        return getService().loginWithSocial(userId, providerToken, provider, userEmail, firstName, lastName, country, inviteCode);
    }

    @Override
    public BaseResponse handleResponse(ApiResponse apiResponse) throws Exception {
        if (apiResponse != null) {
            new StringBuilder("LOG_IN_SOCIAL. ").append(apiResponse.rawResponse).toString();
            BaseResponse body = apiResponse.body;
            if (body != null) {
                RegistrationResponse registrationResponse = (RegistrationResponse) body;
                // Only an explicit false raises UnregisteredUserException; a missing isRegistered
                // flag goes on to the error check.
                if (Intrinsics.areEqual(registrationResponse.isRegistered, false)) {
                    throw new UnregisteredUserException("User is not registered with social data");
                }
                if (Intrinsics.areEqual(registrationResponse.error, true)) {
                    throw new Exception(registrationResponse.message);
                }
                // This is set before the tokens are checked, so it stays set even when a missing
                // token makes this method throw.
                AppPreferences.companion.setLoggedUser(userName);
                String accessToken = registrationResponse.accessToken;
                // launch returns a Job without waiting, so only a null accessToken throws here.
                // The access token block runs on the main dispatcher.
                if (accessToken == null || kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveAccessToken(accessToken, null, this)) == null) {
                    throw new Exception("Wrong login response. AccessToken can not be null");
                }
                String refreshToken = registrationResponse.refreshToken;
                // The refresh token block runs on the IO dispatcher. A null refreshToken throws
                // after the access token block has already been launched.
                if (refreshToken == null || kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveRefreshToken(refreshToken, null, this)) == null) {
                    throw new Exception("Wrong sign up response. RefreshToken can not be null");
                }
                return registrationResponse;
            }
            // A null body throws here through Kotlin's null-pointer helper.
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        throw null;
    }
 }
