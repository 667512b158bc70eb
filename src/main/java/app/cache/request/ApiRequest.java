/*
 * Runs a Retrofit call for one user and, when the server flags the access token as expired, renews
 * the token and retries once. executeWithRefresh drives the flow. A subclass builds the first call
 * with createCall, and executeRequest runs it and wraps the outcome in ApiResponse. The refresh
 * token stored for userName is checked, then exchanged for a new access token, and
 * createCallWithToken builds the retry. The subclass's handleResponse turns the final response
 * into its result. Failures surface as exceptions: connectivity errors as NetworkErrorException,
 * session problems as TokenException, anything else as a plain Exception.
 */
package app.cache.request;

import android.accounts.NetworkErrorException;

import app.network.api.AppApi;
import app.network.api.WebApiClient;
import app.cache.error.TokenException;
import app.network.body.UpdateAccessTokenBody;
import app.api.model.LoginResponse;
import app.network.request.model.RefreshTokenCheckResponse;
import app.storage.UserSessionPreferences;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Class provides basic functionality to process API requests in our app,
 * in particular, it provides a tool for API requests
 * handling, parsing, and refreshing tokens whenever it's necessary.
 *
 * @param <RESPONSE_TYPE> response JSON class
 *
 * @param userName user's name (email) used to look up
 * the user's stored session
 *
 * @param responseObjectClass class of RESPONSE_TYPE used for GSON.fromJson()
 * method in order to parse the response JSON and get RESPONSE_TYPE params
 */
public abstract class ApiRequest<RESPONSE_TYPE extends BaseResponse> {

    /**
     * Returns handleResponse's result. It throws TokenException when the session cannot be
     * renewed, so callers can tell that case apart from other errors. A second expired flag after
     * the refresh is not retried.
     */
    public final RESPONSE_TYPE executeWithRefresh() throws Exception {
        Boolean z;
        // executeRequest throws when neither the body nor the error body yields a response object.
        ApiResponse<RESPONSE_TYPE> executeRequest = executeRequest(createCall());
        RESPONSE_TYPE body = executeRequest.body;
        // On this first attempt a missing tokenExpired counts as not expired, so the response goes
        // straight to handleResponse.
        if (body == null || (z = body.tokenExpired) == null) {
            z = Boolean.valueOf(false);
        }
        if (z.booleanValue()) {
            // forUser may return null; the access token then counts as absent.
            UserSessionPreferences userSessionPreferences = UserSessionPreferences.companion.forUser(userName);
            String accessToken = userSessionPreferences != null ? userSessionPreferences.getAccessToken() : null;
            boolean z2 = true;
            // Without a stored access token there is no session to renew, so the else branch
            // throws TokenException. It carries a null message because flag bit 1 is set in its
            // two-argument constructor.
            if (accessToken != null) {
                UserSessionPreferences userSessionPreferences2 = UserSessionPreferences.companion.forUser(userName);
                // The refresh token is read from the user's SharedPreferences under the key
                // "refresh_token"; null means none is stored.
                String refreshToken = userSessionPreferences2 != null ? userSessionPreferences2.getSharedPreferences().getString("refresh_token", null) : null;
                if (refreshToken != null) {
                    Response<RefreshTokenCheckResponse> checkResponse;
                    try {
                        // Each of the three network calls here maps HttpException, timeouts and
                        // unknown hosts to NetworkErrorException. Other IOExceptions propagate
                        // unchanged.
                        checkResponse = WebApiClient.getInstance().getRetrofitInterface().checkRefreshToken(new UpdateAccessTokenBody(refreshToken)).execute();
                    } catch (HttpException e) {
                        throw new NetworkErrorException(e);
                    } catch (SocketTimeoutException e2) {
                        throw new NetworkErrorException(e2);
                    } catch (UnknownHostException e3) {
                        throw new NetworkErrorException(e3);
                    }
                    if (checkResponse == null) {
                        throw new Exception("Unknown error");
                    }
                    // z3 becomes true only when the check reports tokenExpired exactly false. A
                    // null or true flag, or a null parse result, falls through to "Refresh token
                    // is expired".
                    boolean z3 = false;
                    RefreshTokenCheckResponse checkBody = checkResponse.body();
                    // An error status leaves body() null, so the JSON in the error body is parsed
                    // with Gson into the same class.
                    if (checkBody == null) {
                        ResponseBody checkErrorBody = checkResponse.errorBody();
                        String checkError = checkErrorBody != null ? checkErrorBody.string() : null;
                        if (checkError == null) {
                            // no error body: the refresh token is treated as expired
                            checkResponse.raw().code();
                        } else {
                            checkBody = WebApiClient.getInstance().createGson().fromJson(checkError, RefreshTokenCheckResponse.class);
                            z3 = Intrinsics.areEqual(checkBody != null ? checkBody.tokenExpired : null, false);
                        }
                    } else {
                        z3 = Intrinsics.areEqual(checkBody.tokenExpired, false);
                    }
                    // The refresh token is exchanged for a new access token only after the check
                    // passes.
                    if (z3) {
                        AppApi retrofitInterface = WebApiClient.getInstance().getRetrofitInterface();
                        UpdateAccessTokenBody updateAccessTokenBody = new UpdateAccessTokenBody(refreshToken);
                        Call updateAccessToken = retrofitInterface.updateAccessToken(updateAccessTokenBody);
                        Response execute;
                        try {
                            execute = updateAccessToken.execute();
                        } catch (HttpException e) {
                            throw new NetworkErrorException(e);
                        } catch (SocketTimeoutException e2) {
                            throw new NetworkErrorException(e2);
                        } catch (UnknownHostException e3) {
                            throw new NetworkErrorException(e3);
                        }
                        // A null body means an error status, and the error body decides whether
                        // the refresh token itself expired.
                        LoginResponse loginResponse = (LoginResponse) execute.body();
                        if (loginResponse == null) {
                            Response<LoginResponse> response = execute;
                            ResponseBody errorBody = response.errorBody();
                            String string = errorBody != null ? errorBody.string() : null;
                            if (string != null) {
                                LoginResponse loginResponse2 = (LoginResponse) WebApiClient.getInstance().createGson().fromJson(string, LoginResponse.class);
                                // Example: the error body {"tokenExpired":true} gives
                                // TokenException, while any other parsed JSON, including one with
                                // no flag, gives a plain Exception.
                                boolean z4 = Intrinsics.areEqual(loginResponse2 != null ? loginResponse2.tokenExpired : null, Boolean.valueOf(true));
                                if (z4) {
                                    throw new TokenException(null, 1);
                                }
                                throw new Exception();
                            }
                            // With no error body the HTTP status decides: 406 gives TokenException
                            // and any other code gives a plain Exception.
                            Integer valueOf = Integer.valueOf(response.raw().code());
                            int intValue = valueOf != null ? valueOf.intValue() : 0;
                            if (intValue == 406) {
                                throw new TokenException(null, 1);
                            }
                            throw new Exception();
                        }
                        // A successful body must say tokenExpired false to continue; true gives
                        // TokenException and null gives a plain Exception.
                        Boolean bool = loginResponse.tokenExpired;
                        if (!Intrinsics.areEqual(bool, false)) {
                            if (Intrinsics.areEqual(bool, true)) {
                                throw new TokenException(null, 1);
                            }
                            throw new Exception();
                        }
                        // A renewal reply without accessToken is treated as malformed server JSON.
                        String str = loginResponse.accessToken;
                        if (str != null) {
                            // The retry uses the subclass's call built with the new token, and its
                            // outcome replaces executeRequest, so handleResponse receives the
                            // retried response.
                            executeRequest = executeRequest(createCallWithToken(str));
                            RESPONSE_TYPE body2 = executeRequest.body;
                            if (body2 != null) {
                                Boolean bool2 = body2.tokenExpired;
                                // Unlike on the first attempt, z2 starts true, so a retry body
                                // without a tokenExpired flag counts as still expired and raises
                                // TokenException.
                                if (bool2 != null) {
                                    z2 = bool2.booleanValue();
                                }
                            }
                            if (z2) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(getClass().getSimpleName());
                                sb.append(". Access token expired");
                                throw new TokenException(sb.toString());
                            }
                            // The new access token is stored only after the retry comes back
                            // unexpired, so a failed retry leaves the stored token unchanged.
                            UserSessionPreferences userSessionPreferences3 = UserSessionPreferences.companion.forUser(userName);
                            if (userSessionPreferences3 != null) {
                                userSessionPreferences3.setAccessToken(str);
                            }
                        } else {
                            throw new Exception("Wrong server JSON. AccessToken is empty");
                        }
                    } else {
                        throw new TokenException("Refresh token is expired");
                    }
                } else {
                    throw new TokenException("Refresh token is absent in user's SharedPrefs");
                }
            } else {
                throw new TokenException(null, 1);
            }
        }
        return handleResponse(executeRequest);
    }

    /**
     * Key passed to UserSessionPreferences.forUser to find the stored access and refresh tokens.
     */
    public final String userName;
    /**
     * Built through ServiceGetter on the first getService call; Lazy then returns the same AppApi
     * each time.
     */
    public final Lazy service = kotlin.LazyKt.lazy(ServiceGetter.instance);
    /**
     * Class that Gson parses into when a response arrives only as an error body.
     */
    public final Class<RESPONSE_TYPE> responseObjectClass;

    public ApiRequest(String userName, Class<RESPONSE_TYPE> responseObjectClass) {
        this.userName = userName;
        this.responseObjectClass = responseObjectClass;
    }

    public final AppApi getService() {
        return (AppApi) this.service.getValue();
    }

    /**
     * Builds the call for the first attempt; executeRequest runs a clone of it, not the call
     * itself.
     */
    public abstract Call<RESPONSE_TYPE> createCall();

    /**
     * Builds the call for the retry after a refresh; accessToken is the new access token.
     */
    public abstract Call<RESPONSE_TYPE> createCallWithToken(String accessToken);

    /**
     * Receives the final ApiResponse, whose body is non-null, and returns the subclass's result or
     * throws.
     */
    public abstract RESPONSE_TYPE handleResponse(ApiResponse<RESPONSE_TYPE> response) throws Exception;

    /**
     * Runs a clone of call synchronously, so the given call object itself is never executed. It
     * returns only when a body or a parsed error body exists.
     */
    public final ApiResponse<RESPONSE_TYPE> executeRequest(Call<RESPONSE_TYPE> call) throws Exception {
        Response execute;
        try {
            // A Retrofit Call can be executed once; clone() gives a fresh one each time.
            execute = call.clone().execute();
        } catch (HttpException e) {
            throw new NetworkErrorException(e);
        } catch (final SocketTimeoutException e2) {
            throw new NetworkErrorException(e2);
        } catch (final UnknownHostException e3) {
            throw new NetworkErrorException(e3);
        }
        ApiResponse<RESPONSE_TYPE> response = new ApiResponse<>(execute, this.responseObjectClass);
        if (response.body != null) {
            return response;
        }
        // trimMargin strips each line's indentation up to the '|', so the raw body and the error
        // body text appear on separate lines.
        throw new Exception(StringsKt.trimMargin(new StringBuilder("Neither response body nor response errorBody contained a valid JSON string.\n                |" + "\\nBody: ").append(response.rawResponse != null ? response.rawResponse.body() : null).append("\n                |" + "\\nError body: ")
                .append(response.errorBody).append("\n            ").toString(), "|"));
    }

    /**
     * Holds the raw Retrofit response, the error body text, and a body taken from the response or
     * else parsed from the error body.
     */
    public static final class ApiResponse<RESPONSE_TYPE extends BaseResponse> {
        public final Response<RESPONSE_TYPE> rawResponse;
        public final RESPONSE_TYPE body;
        public final String errorBody;
        public ApiResponse(Response<RESPONSE_TYPE> response, Class<RESPONSE_TYPE> responseClass) throws IOException {
            String errorJson = null;
            this.rawResponse = response;
            String errorText = null;
            if (this.rawResponse != null) {
                ResponseBody errorBody = this.rawResponse.errorBody();
                if (errorBody != null) {
                    // ResponseBody.string() consumes the stream, so the text is read here once and
                    // kept in errorBody for parsing and messages.
                    errorText = errorBody.string();
                }
            }
            this.errorBody = errorText;
            BaseResponse baseResponse = this.rawResponse != null ? this.rawResponse.body() : null;
            if (baseResponse == null) {
                CharSequence charSequence = this.errorBody;
                // An empty error body is not parsed and leaves body null; executeRequest then
                // throws.
                if (charSequence != null && charSequence.length() > 0) {
                    errorJson = this.errorBody;
                }
                if (errorJson != null) {
                    baseResponse = WebApiClient.getInstance().createGson().fromJson(this.errorBody, responseClass);
                }
            }
            this.body = (RESPONSE_TYPE) baseResponse;
        }
    }
}
