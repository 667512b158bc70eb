/*
 * Routes the splash view to onboarding, the main screen or sign-in after a delay. Each method
 * suspends its caller for the given time. It then cancels any navigation launch still held in
 * pendingJob and launches a new one on the main dispatcher. So if an earlier request has not yet
 * run, only the latest survives.
 */
package app.deeplink

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashPresenter(view: SplashView) : DeepLinkMarker {

    /**
     * Held weakly: once the view is collected, each launched navigation call does nothing.
     */
    private val viewRef: WeakReference<SplashView> = WeakReference(view)

    @JvmField var timerJob: Job? = null
    @JvmField var pendingJob: Job? = null

    suspend fun startOnboardingFlowAfterDelay(delay: Long) {
        delay(delay)
        pendingJob?.cancel()
        pendingJob = CoroutineScope(Dispatchers.Main)
                .launch {
                    viewRef.get()?.showOnboarding()
                }
    }

    suspend fun showMainScreenAfterDelay(delay: Long) {
        delay(delay)
        pendingJob?.cancel()
        pendingJob = CoroutineScope(Dispatchers.Main)
                .launch {
                    viewRef.get()?.showMainScreen()
                }
    }

    suspend fun showSignInScreenAfterDelay(delay: Long) {
        delay(delay)
        pendingJob?.cancel()
        pendingJob = CoroutineScope(Dispatchers.Main)
                .launch {
                    viewRef.get()?.showSignIn()
                }
    }

}
