/*
 * The presenter reaches this view only through a soft reference. The result listener's calls
 * arrive on the main dispatcher.
 */
package app.camera.presenter;

/**
 * The camera screen as its presenter and the scan result callbacks see it (implemented by
 * CameraScreenFragment).
 */
public interface OfferListRefresher {
    void onCreateEvvivoManager();

    void startRecognition();

    void stopRecognition();

    void showError(String error);

    /**
     * This receives the listener's nullable error text, while showError receives the presenter's
     * message.
     */
    void showMessage(String message);

    /**
     * The offer of a dynamic link has been stored: show it.
     */
    void refreshOffers();

    /**
     * A content result has been stored: show it.
     */
    void showOfferResult();

    void showNoOffer();

    void showUnsuccessful();

    void showMoreAbout();

    void showOffer();

    void showNoConnection();

    void showLoading();

    void hideLoading();
}
