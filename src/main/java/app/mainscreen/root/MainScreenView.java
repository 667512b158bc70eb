package app.mainscreen.root;

/**
 * What the main screen's menu buttons open, and the hiding of its thanks screen.
 */
public interface MainScreenView {

    void openCards();

    void openProfile();

    void openCuratedContent();

    void openFavourites();

    void hideThanksScreen();

    void openWallet();

    void openHotContent();
}
