package app.ui;

/**
 * Contract only; each implementation decides how routes and URLs open.
 */
public interface Navigator {
    void openScreen(String screenRoute);
    void openUrl(String url);
    void finish2();
    void refresh();
    void goBack();

}
