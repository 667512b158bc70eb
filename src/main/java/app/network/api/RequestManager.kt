/*
 * Runs any ApiRequest whose result extends BaseResponse, calling executeWithRefresh off the main
 * thread. The outcome is reported through the same four RequestListener callbacks, each dispatched
 * to Main.
 */
package app.network.api

import android.accounts.NetworkErrorException
import android.annotation.SuppressLint
import app.cache.error.TokenException
import app.cache.request.ApiRequest
import app.cache.request.BaseResponse
import app.cache.request.RequestListener
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RequestManager : CoroutineScope {

    /**
     * The getter returns Dispatchers.IO with no Job, so launched coroutines are not tied to any
     * shared parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    val mainDispatcher = Dispatchers.Main

    // Runs the request in this scope and reports the outcome to the listener on the main dispatcher.
    @SuppressLint("CheckResult")
    fun <T : BaseResponse> execute(
        request: ApiRequest<T>,
        listener: RequestListener<T>?
    ) {
        launch {
            try {
                // T flows from the request to the listener unchanged, so a listener typed for one
                // response type never receives another.
                val response = request.executeWithRefresh()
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
