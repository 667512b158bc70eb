/*
 * Re-exports the app's R.layout.ayp_menu_item for the player code.
 */
package app.youtube.res;

import com.brivorix.R;

/**
 * Layouts of the YouTube player library.
 */
public final class PlayerLayoutRes {
  private PlayerLayoutRes() {}

  public static final int ayp_menu_item = R.layout.ayp_menu_item;
}
