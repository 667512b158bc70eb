/*
 * Loads the signed-in user's profile via the service's getUser call and returns the
 * ProfileResponse. The bearer header is rebuilt from authToken on each createCall, so a
 * createCallWithToken swap carries over to every later call. handleResponse returns the body only
 * when it exists and its error flag is not true; otherwise it throws, undeclared.
 */
package app.network.request;

import app.api.model.ProfileResponse;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class MyProfileRequest extends ApiRequest<ProfileResponse> {
    /**
     * Bare token; createCallWithToken overwrites it in place.
     */
    @NotNull public String authToken;

    public MyProfileRequest(
            @NotNull String email,
            @NotNull String authToken
    ) {
        super(email, ProfileResponse.class);
        this.authToken = authToken;
    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<ProfileResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<ProfileResponse> createCall() {
        // Example: authToken "xyz" yields the header value "Bearer xyz".
        String format = String.format("Bearer %s", authToken);

        return getService().getUser(format);
    }

    @Override
    public ProfileResponse handleResponse(@NotNull ApiResponse<ProfileResponse> response) {
        try {
            String logMessage = "MY_PROFILE " + response;

            ProfileResponse body = response.body;

            // A missing body and a body flagged error are both failures; a null error flag counts
            // as success because areEqual compares null safely.
            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure turns the cast to T into a no-op, so a checked exception leaves unchanged and
        // undeclared.
        throw (T) throwable;
    }

}
