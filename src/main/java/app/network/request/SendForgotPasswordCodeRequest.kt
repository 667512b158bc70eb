/*
 * Checks a password-reset code for an email: createCall sends both values, trimmed, in a
 * ConfirmForgotPasswordCodeBody to verifyPasswordCode, and handleResponse returns the
 * VerifiedResponse unless the body is missing or flagged as an error.
 */
package app.network.request

import app.api.model.VerifiedResponse
import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.network.body.ConfirmForgotPasswordCodeBody
import retrofit2.Call

class SendForgotPasswordCodeRequest(private val email: String, private val code: String) :
    ApiRequest<VerifiedResponse>(email, VerifiedResponse::class.java) {

    override fun createCallWithToken(accessToken: String): Call<VerifiedResponse> {
        return createCall()
    }

    override fun createCall(): Call<VerifiedResponse> {
        return getService().verifyPasswordCode(
            ConfirmForgotPasswordCodeBody(email.trim(), code.trim())
        )
    }

    override fun handleResponse(response: ApiResponse<VerifiedResponse>): VerifiedResponse {

        "SEND_VERIFY_FORGOT_PASSWORD_CODE $response"

        // A null body becomes an exception, so callers never receive null from this method.
        val body =
            response.body ?: throw Exception("Something went wrong either with JSON parsing, or with server's response")

        // Only error == true throws; null or false passes through.
        if(body.error == true)
            throw Exception(body.message)
        return body
    }

}
