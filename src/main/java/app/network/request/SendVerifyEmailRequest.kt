/*
 * Asks the server to send a verification email: createCall wraps the trimmed address in a
 * SendVerificationEmailBody, and handleResponse returns the BaseResponse unless its body is null
 * or its error flag is true, both of which throw.
 */
package app.network.request

import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.cache.request.BaseResponse
import app.network.body.SendVerificationEmailBody
import retrofit2.Call

class SendVerifyEmailRequest(private val email: String) :
    ApiRequest<BaseResponse>(email, BaseResponse::class.java) {

    /**
     * Ignores the token and delegates to createCall.
     */
    override fun createCallWithToken(accessToken: String): Call<BaseResponse> {
        return createCall()
    }

    override fun createCall(): Call<BaseResponse> {
        return getService().sendVerifyEmail(
            SendVerificationEmailBody(email.trim())
        )
    }

    override fun handleResponse(response: ApiResponse<BaseResponse>): BaseResponse {

        "SEND_VERIFY_EMAIL $response"

        val body =
            response.body ?: throw  Exception("Something went wrong either with JSON parsing, or with server's response")

        if (body.error == true) {
            throw Exception(body.message)
        }
        return body
    }

}
