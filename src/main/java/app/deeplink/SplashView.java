/*
 * The splash presenter leaves the splash screen by calling one of these.
 */
package app.deeplink;

/**
 * The splash screen as its presenter sees it: the three screens it can go on to.
 */
public interface SplashView {

    void showSignIn();

    void showOnboarding();

    void showMainScreen();
}
