/*
 * Contract for moving between screens and fragments by string keys and for toggling a back menu.
 */
package app.ui;

public interface Navigator {
    void openScreen(String screenRoute);
    void openFragment(String tag);
    void openSingleContent();
    void hideBackMenu();
    void showBackMenu();

}
