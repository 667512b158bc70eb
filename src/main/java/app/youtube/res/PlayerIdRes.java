/*
 * Re-exports the app's R.id.text for the player code.
 */
package app.youtube.res;

import com.brivorix.R;

/**
 * View ids of the YouTube player library's layouts.
 */
public final class PlayerIdRes {
  private PlayerIdRes() {}

  public static final int text = R.id.text;
}
