/*
 * Gson model carrying a single code string from the JSON key code.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class CodeResponse extends BaseResponse {
    @SerializedName("code")
    public String code;

    public final String getCode() {
        return this.code;
    }
}
