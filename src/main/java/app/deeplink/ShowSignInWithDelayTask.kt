package app.deeplink

class ShowSignInWithDelayTask(private val presenter: SplashPresenter) {

    companion object {
        /**
         * Milliseconds to wait before the sign-in navigation is posted.
         */
        private const val TIME = 1_100L
    }

    suspend operator fun invoke() {
        presenter.showSignInScreenAfterDelay(TIME)
    }

}
