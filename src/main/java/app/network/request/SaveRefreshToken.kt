/*
 * A suspend function object, so it can be launched as a coroutine body. It looks up the session by
 * the request's userName and stores the refresh token, and does nothing when forUser returns null.
 */
package app.network.request

import app.storage.UserSessionPreferences
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the refresh token of a social login in the session of the request's user.
 */
class SaveRefreshToken(private val token: String, completion: Continuation<*>?, private val request: SocialLoginRequest) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        UserSessionPreferences.companion.forUser(request.userName)?.setRefreshToken(token)
    }
}
