/*
 * Suspends 1,100 ms through the SplashPresenter, which then posts the main screen on the main
 * thread.
 */
package app.deeplink

import kotlinx.coroutines.CoroutineScope

class ShowMainScreenWithDelayTask(private val presenter: SplashPresenter) : suspend (CoroutineScope) -> Unit {

    companion object {
        private const val TIME = 1_100L
    }

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.showMainScreenAfterDelay(TIME)
    }

}
