package app.mainscreen.root;

/**
 * The main screen's presenter as the screen sees it.
 */
public interface MainScreenPresenter {
    /**
     * The thank-you banner is showing: hide it after its time.
     */
    void startThanksTimer();
}
