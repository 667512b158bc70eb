/*
 * Contract for a view that can show a loading state, show a message, and hide.
 */
package app.ui;

public interface LoadingView {
    void show();
    void showMessage(String message);
    void hide();
}
