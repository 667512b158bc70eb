/*
 * Fetches an access token on the IO dispatcher and sorts the outcome into success, no-network,
 * expired-session or generic error. Each outcome goes to the optional listener through a nested
 * coroutine on the main dispatcher.
 */
package app.network.api

import android.accounts.NetworkErrorException
import android.annotation.SuppressLint
import app.cache.error.TokenException
import app.cache.request.RequestListener
import app.network.request.GoogleAccessTokenRequest
import app.api.model.AccessTokenResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleRequestManager : CoroutineScope {

    /**
     * The context holds only the IO dispatcher and no Job, so each launch here starts a top-level
     * coroutine on IO threads.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    val mainDispatcher = Dispatchers.Main

    // Runs the request in this scope and reports the outcome to the listener on the main dispatcher.
    @SuppressLint("CheckResult")
    fun send(
        request: GoogleAccessTokenRequest,
        listener: RequestListener<AccessTokenResponse>?
    ) {
        launch {
            try {
                val response = request.fetchAccessToken()
                // The nested launch switches only the callback to Main. With a null listener the
                // response is dropped.
                launch(mainDispatcher) { listener?.onSuccess(response) }
            } catch (e: NetworkErrorException) {
                launch(mainDispatcher) { listener?.onNoInternet() }
            } catch (e: TokenException) {
                launch(mainDispatcher) { listener?.onSessionExpired() }
            } catch (e: Exception) {
                launch(mainDispatcher) { listener?.onError(e) }
            }
        }
    }
}
