package app.mainscreen.root;

/**
 * Display states of the main screen; each call switches what it shows.
 */
public interface MainScreenView {

    void showMainMenu();

    void showBackMenu();

    void hideBackMenu();

    void showError();

    void showLoading();

    void showThanksScreen();

    void showEmpty();
}
