/*
 * Sends an action on one offer id to the server through the shared ApiRequest flow. createCall
 * builds a Bearer header and a JSON body, createCallWithToken swaps in a new access token first,
 * and handleResponse turns a missing body or a server-flagged error into an exception.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class SaveOfferRequest extends ApiRequest<BaseResponse> {

    /**
     * Not final, because createCallWithToken replaces it with a newer access token before the call
     * is rebuilt.
     */
    public String authToken;
    public final String offerId;
    public final ActionType offerAction;

    public SaveOfferRequest(@NotNull String email, @NotNull String authToken, @NotNull String offerId, @NotNull ActionType offerAction) {
        super(email, BaseResponse.class);
        this.authToken = authToken;
        this.offerId = offerId;
        this.offerAction = offerAction;
    }

    @Override
    public Call<BaseResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override public Call<BaseResponse> createCall() {
        String authHeader = String.format("Bearer %s", authToken);
        JsonObject body = new JsonObject();
        // A null id becomes JSON null rather than a missing key, so "offerID" is always present;
        // "action" below follows the same rule.
        body.add("offerID", offerId == null ? JsonNull.INSTANCE : new JsonPrimitive(offerId));
        String action = offerAction.value;
        body.add("action", action == null ? JsonNull.INSTANCE : new JsonPrimitive(action));
        return getService().saveOffers(authHeader, body);
    }

    @NotNull @Override public BaseResponse handleResponse(@NotNull ApiRequest.ApiResponse<BaseResponse> response) {
        // Description of the response; built but not used
        String logMessage = "SAVE OFFER " + response;
        BaseResponse baseResponse = response.body;

        if (baseResponse == null) {
            throw sneakyThrow(new Exception("Something went wrong either with JSON parsing, or with server's response"));
        }

        // areEqual against true treats a null error flag as success, so only an explicit true
        // throws, and the exception carries the server's message.
        if (Intrinsics.areEqual(baseResponse.error, true)) {
            throw sneakyThrow(new Exception(baseResponse.message));
        }

        return baseResponse;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at runtime and the checked Exception
        // leaves without a throws clause. The RuntimeException return type lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
