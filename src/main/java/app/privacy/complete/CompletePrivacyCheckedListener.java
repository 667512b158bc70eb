/*
 * Forwards a checkbox change to the fragment's presenter, index 1 for the read box and 0 for the
 * accept box, then recalculates the start button; if onCreate found no context the presenter is
 * null and the change is dropped.
 */
package app.privacy.complete;

import android.widget.CompoundButton;

public final class CompletePrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final int index;
  public final Object target;

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    int listenerIndex = index;
    if (listenerIndex != 0) {
      // Any other index throws a NullPointerException.
      if (listenerIndex != 1) {
        throw null;
      }

      CompletePrivacyPresenterImpl readPresenter = ((CompletePrivacyFragment)target).presenter;
      if (readPresenter != null) {
        readPresenter.setReadChecked(isChecked);
        readPresenter.updateButtonState();
      }
    } else {
      CompletePrivacyPresenterImpl acceptPresenter = ((CompletePrivacyFragment)target).presenter;
      if (acceptPresenter != null) {
        acceptPresenter.setAcceptChecked(isChecked);
        acceptPresenter.updateButtonState();
      }
    }
  }

  public CompletePrivacyCheckedListener(int index, Object target) {
    this.index = index;
    this.target = target;
  }
}
