package app.deeplink

class ShowMainScreenWithDelayTask(private val presenter: SplashPresenter) {

    companion object {
        /**
         * Milliseconds to wait before the main-screen navigation is posted.
         */
        private const val TIME = 1_100L
    }

    suspend operator fun invoke() {
        presenter.showMainScreenAfterDelay(TIME)
    }

}
