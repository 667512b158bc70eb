/*
 * Saves the user's chosen interest ids and returns the plain BaseResponse. createCall wraps
 * interestsList in a new SaveInterestsBody and sends it with the bearer header built from
 * authToken; createCallWithToken swaps the token first, so a retry resends the same list.
 * handleResponse returns the body when present and not flagged as an error, and otherwise throws
 * without declaring it.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.network.body.SaveInterestsBody;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class SaveInterestsRequest extends ApiRequest<BaseResponse> {
    /**
     * Bare token, overwritten in place by createCallWithToken.
     */
    @NotNull public String authToken;
    @NotNull public final List<Integer> interestsList;

    public SaveInterestsRequest(
            @NotNull String email,
            @NotNull String authToken,
            @NotNull List<Integer> interestsList
    ) {
        super(email, BaseResponse.class);

        this.authToken = authToken;
        // The caller's list itself is stored, not a copy, so changes made before createCall runs
        // show up in the request body.
        this.interestsList = interestsList;

    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<BaseResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<BaseResponse> createCall() {
        // Example: authToken "abc" gives "Bearer abc".
        String format = String.format("Bearer %s", authToken);

        // A fresh body on every call, built from the list as it is at that moment.
        SaveInterestsBody body = new SaveInterestsBody(interestsList);

        return getService().saveInterests(format, body);
    }

    @Override
    public BaseResponse handleResponse(@NotNull ApiResponse<BaseResponse> response) {
        try {
            String logMessage = "SAVE_INTERESTS " + response;

            BaseResponse body = response.body;

            // A null body is a failure; an error flag of true throws with its message, while false
            // or null returns the body.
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
        // Erasure makes the cast to T a no-op, so the original throwable is thrown unchanged.
        throw (T) throwable;
    }

}
