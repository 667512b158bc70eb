/*
 * Sets a new password from the email, the reset code and the new password: createCall packs them
 * into a ResetPasswordBody, and handleResponse checks the reply and returns it.
 */
package app.network.request

import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.cache.request.BaseResponse
import app.network.body.ResetPasswordBody
import retrofit2.Call

class ResetPasswordRequest(
    private val email: String,
    private val code: String,
    private val newPassword: String,
) :
    ApiRequest<BaseResponse>(email, BaseResponse::class.java) {

    override fun createCallWithToken(accessToken: String): Call<BaseResponse> {
        return createCall()
    }

    /**
     * Only the email is trimmed; the code and the new password are sent exactly as given.
     */
    override fun createCall(): Call<BaseResponse> {
        return getService().resetPassword(
            ResetPasswordBody(
                email.trim(),
                code,
                newPassword
            )
        )
    }

    override fun handleResponse(response: ApiResponse<BaseResponse>): BaseResponse {

        "RESET_PASSWORD $response"

        val body =
            response.body ?: throw  Exception("Something went wrong either with JSON parsing, or with server's response")

        // A null error flag is treated as success; only true throws.
        if(body.error == true)
            throw Exception(body.message)
        return body
    }
}
