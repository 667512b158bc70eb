/*
 * Holds a context, an initially empty list of menu items and a popup window field. Nothing here
 * assigns the popup window, so it starts out null, and no other logic runs in this class.
 */
package app.popup.menu.view;

import android.content.Context;
import android.widget.PopupWindow;

import app.popup.menu.MenuContract;
import app.popup.menu.MenuItem;

import java.util.ArrayList;

public final class PopupMenuPresenter implements MenuContract {
    public final Context context;
    public final ArrayList<MenuItem> menuItems;
    public PopupWindow popupWindow;

    public PopupMenuPresenter(Context context) {
        this.context = context;
        menuItems = new ArrayList<>();
    }
}
