/*
 * Confirms an email address with a verification code: createCall sends the trimmed email and code
 * to confirmEmail, and handleResponse either returns the ConfirmationResponse or throws.
 */
package app.network.request

import app.api.model.ConfirmationResponse
import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.network.body.ConfirmVerificationCodeBody
import retrofit2.Call

class SendVerifyCodeRequest(private val email: String, private val code: String) :
    ApiRequest<ConfirmationResponse>(email, ConfirmationResponse::class.java) {

    /**
     * The token is unused; this call is built the same way with or without one.
     */
    override fun createCallWithToken(accessToken: String): Call<ConfirmationResponse> {
        return createCall()
    }

    override fun createCall(): Call<ConfirmationResponse> {
        return getService().confirmEmail(
            ConfirmVerificationCodeBody(
                email.trim(),
                code.trim()
            )
        )
    }

    override fun handleResponse(response: ApiResponse<ConfirmationResponse>): ConfirmationResponse {
        "SEND_VERIFY_CODE $response"

        val body =
            response.body ?: throw  Exception("Something went wrong either with JSON parsing, or with server's response")

        // Null or false error flags pass; true throws, and the server's message becomes the
        // exception text.
        if (body.error == true){
            throw Exception(body.message)
        }
        return body
    }

}
