/*
 * Forwards every click on its view to the forgot-password activity's onBackPressed, so that view
 * behaves like a back button.
 */
package password.recovery;

import android.view.View;

import com.brivorix.modules.forgot_password.ForgotPasswordActivity;

public final class BackClickListener implements View.OnClickListener {

  public final ForgotPasswordActivity activity;

  public BackClickListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    this.activity.onBackPressed();
  }
}
