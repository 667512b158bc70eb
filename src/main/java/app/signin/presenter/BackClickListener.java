/*
 * Forwards every click on the view it is attached to to the held verification activity's
 * onBackPressed. The clicked view itself is not used.
 */
package app.signin.presenter;

import android.view.View;

import com.brivorix.modules.verification.VerificationCodeActivity;

import org.jetbrains.annotations.NotNull;

public final class BackClickListener implements View.OnClickListener {

    public final VerificationCodeActivity activity;

    //constructor
    public BackClickListener(
            @NotNull VerificationCodeActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.onBackPressed();
    }
}
