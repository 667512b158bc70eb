/*
 * Starts a password reset for an email address: createCall sends the trimmed email to the service,
 * and handleResponse checks the reply and returns it unchanged.
 */
package app.network.request

import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.cache.request.BaseResponse
import app.network.body.ForgotPasswordBody
import retrofit2.Call

class ForgotPasswordRequest(private val email: String) :
    ApiRequest<BaseResponse>(email, BaseResponse::class.java) {

    /**
     * Ignores the access token and builds the same unauthenticated call as createCall.
     */
    override fun createCallWithToken(accessToken: String): Call<BaseResponse> {
        return createCall()
    }

    override fun createCall(): Call<BaseResponse> {

        return getService().forgotPassword(ForgotPasswordBody(email.trim()))
    }

    override fun handleResponse(response: ApiResponse<BaseResponse>): BaseResponse {

        "FORGOT_PASSWORD $response"

        val body =
            response.body ?: throw  Exception("Something went wrong either with JSON parsing, or with server's response")

        // error is compared with true, so a null or false flag counts as success.
        if(body.error == true)
            throw Exception(body.message)
        return body
    }
}
