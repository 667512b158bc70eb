/*
 * Sends the user's edited profile fields with a bearer-authorized call and returns the plain
 * BaseResponse. The five profile values are fixed at construction and copied into a new
 * UpdateProfileBody each time createCall runs, while authToken is mutable and is replaced by
 * createCallWithToken before the call is rebuilt. handleResponse returns the body when present and
 * not flagged as an error, and otherwise throws without declaring it.
 */
package app.network.request;

import app.network.body.UpdateProfileBody;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

/**
 * Requests to update the User's profile info which includes:
 *
 *      Parameter                       Description
 *
 *      userFirstName                   User's first name
 *      userLastName                    User's last name
 *      userCountry                     User's country
 *      userCity                        User's city
 *      userDob                         User's D.O.B
 */
public final class UpdateProfileRequest extends ApiRequest<BaseResponse> {
    /**
     * Bare token; the only field that changes after construction.
     */
    @NotNull public String authToken;
    @NotNull public final String userFirstName;
    @NotNull public final String userLastName;
    @NotNull public final String userCountry;
    @NotNull public final String userCity;
    @NotNull public final String userDob;

    /**
     * All seven parameters are Strings, so a swapped pair such as first and last name still
     * compiles; keep the order in step with UpdateProfileBody's constructor below.
     */
    public UpdateProfileRequest(
            @NotNull String email,
            @NotNull String authToken,
            @NotNull String userFirstName,
            @NotNull String userLastName,
            @NotNull String userCountry,
            @NotNull String userCity,
            @NotNull String userDob
    ) {
        super(email, BaseResponse.class);

        this.authToken = authToken;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userCountry = userCountry;
        this.userCity = userCity;
        this.userDob = userDob;

    }

    /**
     * Replaces the stored token and rebuilds the call with the same profile fields; because the
     * field is overwritten, later createCall calls also use the new token.
     */
    @Override
    public Call<BaseResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<BaseResponse> createCall() {
        // Example: authToken "abc" gives the header value "Bearer abc".
        String format = String.format("Bearer %s", authToken);

        // Values go in the order first name, last name, country, city, date of birth.
        UpdateProfileBody body = new UpdateProfileBody(userFirstName, userLastName, userCountry, userCity, userDob);

        return getService().updateUser(format, body);
    }

    @Override
    public BaseResponse handleResponse(@NotNull ApiResponse<BaseResponse> response) {
        try {
            String logMessage = "UPDATE_PROFILE " + response;

            BaseResponse body = response.body;

            // A null body means neither the body nor the error body parsed; an error flag of true
            // throws with its message, while false or null returns the body.
            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            // Both exceptions above are caught here and rethrown unchanged, with no throws clause.
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so the throwable is rethrown as is.
        throw (T) throwable;
    }

}
