/*
 * Routes a click on a select-privacy button to the owning SelectPrivacyFragment's listener,
 * choosing the callback by the index given at construction: 0 for nothing, 1 for highlights, 2 for
 * everything.
 */
package app.privacy;

import android.view.View;

public final class SelectPrivacyClickListener implements View.OnClickListener {
  public final int index;
  public final Object target;

  @Override
  public final void onClick(View v) {
    // The listener is read at click time, so after onDetach clears it a click does nothing; an
    // index outside 0 to 2 throws a NullPointerException.
    int buttonIndex = index;
    if (buttonIndex != 0) {
      if (buttonIndex != 1) {
        if (buttonIndex != 2) {
          throw null;
        }

        SelectPrivacyFragment.SelectPrivacyListener everythingListener = ((SelectPrivacyFragment)target).listener;
        if (everythingListener != null) {
          everythingListener.onEverythingSelected();
        }
      } else {
        SelectPrivacyFragment.SelectPrivacyListener highlightsListener = ((SelectPrivacyFragment)target).listener;
        if (highlightsListener != null) {
          highlightsListener.onHighlightsSelected();
        }
      }
    } else {
      SelectPrivacyFragment.SelectPrivacyListener nothingListener = ((SelectPrivacyFragment)target).listener;
      if (nothingListener != null) {
        nothingListener.onNothingSelected();
      }
    }
  }

  public SelectPrivacyClickListener(int index, Object target) {
    this.index = index;
    this.target = target;
  }
}
