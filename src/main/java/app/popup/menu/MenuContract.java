/*
 * Empty interface with no methods; PopupMenuPresenter implements it only as a type.
 */
package app.popup.menu;

public interface MenuContract {

}
