/*
 * Declares no members. CategoryPresenter implements it, and CategoryPresenterHolder refers to it.
 */
package app.category;

public interface CategoryView {
}
