/*
 * Gson-mapped fields shared by responses: error flag, server message, token-expiry flag.
 */
package app.cache.request;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("error")
    public Boolean error;
    @SerializedName("message")
    public String message;
    @SerializedName("tokenExpired")
    public Boolean tokenExpired;
}
