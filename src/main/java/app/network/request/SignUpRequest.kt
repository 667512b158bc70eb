/*
 * Registers a new account and stores the resulting session. createCall sends the trimmed email
 * with the password, names, country and nullable referral code. handleResponse rejects a missing
 * or error body and records the logged user. It then launches coroutines that save the access
 * token, the refresh token and, when present, a reward amount for that user, without awaiting
 * them.
 */
package app.network.request

import app.api.model.AuthTokens
import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.network.body.RegisterUserBody
import app.storage.AppPreferences
import app.storage.UserSessionPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call

class SignUpRequest(
    private val userEmail: String,
    private val userPassword: String,
    private val userFirstName: String,
    private val userLastName: String,
    private val userCountry: String,
    private val referralCode: String?
) :
    ApiRequest<AuthTokens>(userEmail, AuthTokens::class.java) {

    override fun createCallWithToken(accessToken: String): Call<AuthTokens> {
        return createCall()
    }

    override fun createCall(): Call<AuthTokens> {

        // referralCode may be null and is passed through as is; only the email is trimmed.
        return getService().register(
            RegisterUserBody(
                userEmail.trim(),
                userPassword,
                userFirstName,
                userLastName,
                userCountry,
                referralCode
            )
        )
    }

    override fun handleResponse(response: ApiResponse<AuthTokens>): AuthTokens {

        "SIGN_UP $response"

        val body =
            response.body ?: throw  Exception("Something went wrong either with JSON parsing, or with server's response")

        if(body.error == true)
            throw Exception(body.message)

        AppPreferences.companion.setLoggedUser(userName)

        // Since launch returns a non-null Job, the throw runs only when accessToken is null;
        // refreshToken below follows the same rule.
        body.accessToken?.let { accessToken ->
            GlobalScope.launch(Dispatchers.Main) {
                UserSessionPreferences.companion.forUser(userName)?.setAccessToken(accessToken)
            }
        } ?: throw Exception("Wrong sign up response. AccessToken can not be null")


        body.refreshToken?.let { refreshToken ->
            GlobalScope.launch(Dispatchers.IO) {
                UserSessionPreferences.companion.forUser(userName)?.setRefreshToken(refreshToken)
            }
        } ?: throw Exception("Wrong sign up response. RefreshToken can not be null")

        // Any value other than -1.0 is saved: for example, 5.0 is stored, while -1.0 skips the
        // write.
        if (body.getTokensEarned() != -1.0)
            GlobalScope.launch(Dispatchers.IO) {
                UserSessionPreferences.companion.forUser(userName)
                    ?.setTakeVideoRewardAmount(body.getTokensEarned())
            }

        return body

    }

}
