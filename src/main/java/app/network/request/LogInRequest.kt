/*
 * Logs a user in and stores the returned session locally. handleResponse rejects an error reply
 * and records the logged user. It then launches coroutines that write the access token, the
 * password bytes and the refresh token into that user's session preferences. These coroutines are
 * not awaited, so the TokenPair may be returned before they finish.
 */
package app.network.request

import app.api.model.TokenPair
import app.cache.request.ApiRequest
import app.cache.request.ApiRequest.ApiResponse
import app.storage.AppPreferences
import app.storage.UserSessionPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import java.nio.CharBuffer
import java.nio.charset.Charset

/**
 * @param password the user's password. After login its UTF-8 bytes are saved in the session preferences.
 */
class LogInRequest(private val userName: String, private val password: CharArray) :
    ApiRequest<TokenPair>(userName,TokenPair::class.java) {

    override fun createCallWithToken(accessToken: String): Call<TokenPair> {
        return createCall()
    }

    override fun createCall(): Call<TokenPair> {
        return getService().login(userName.trim(), String(password))
    }

    override fun handleResponse(response: ApiResponse<TokenPair>): TokenPair {
        "LOG_IN. ${response.rawResponse}"

        val body = response.body!!

        // A null error flag counts as success; only true throws, with the server's message.
        if(body.error == true)
            throw Exception(body.message)

        AppPreferences.companion.setLoggedUser(userName)

        // launch returns a Job, which is never null, so the elvis throw only fires when
        // accessToken itself is null; refreshToken below follows the same rule.
        body.accessToken?.let { accessToken ->
            GlobalScope.launch(Dispatchers.Main) {

                val prefs = UserSessionPreferences.companion.forUser(userName)

                if (prefs != null) {
                    prefs.setAccessToken(accessToken)

                    //saveEncryptedPassword
                    if(password.isNotEmpty()){
                        val buffer = Charset.forName("UTF-8").encode(CharBuffer.wrap(password))
                        // The encoder's backing array can be longer than its data, so
                        // copyOf(limit) keeps just the encoded bytes; for example, "abé" yields 4
                        // bytes, since é takes two in UTF-8.
                        val bytes = buffer.array().copyOf(buffer.limit())
                        val editor = prefs.getSharedPreferences().edit()
                        editor.putByteArray("key_password", bytes)
                        editor.apply()
                    }
                }
            }
        } ?: throw Exception("Wrong login response. AccessToken can not be null")


        body.refreshToken?.let { refreshToken ->
            GlobalScope.launch(Dispatchers.IO) {
                UserSessionPreferences.companion.forUser(userName)?.setRefreshToken(refreshToken)
            }
        } ?: throw Exception("Wrong sign up response. RefreshToken can not be null")

        return body

    }

}
