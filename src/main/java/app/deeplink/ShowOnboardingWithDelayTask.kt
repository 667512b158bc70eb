package app.deeplink

class ShowOnboardingWithDelayTask(private val presenter: SplashPresenter) {

    companion object {
        /**
         * Milliseconds to wait before the onboarding navigation is posted.
         */
        private const val TIME = 1_100L
    }

    suspend operator fun invoke() {
        presenter.startOnboardingFlowAfterDelay(TIME)
    }

}
