/*
 * Receives the result of a code-confirmation request and passes each outcome to a weakly held
 * VerificationCodePresenter, skipping it once the presenter has been collected. Lost connection,
 * session expiry and errors go to presenter methods. On success a confirmed result hides progress
 * and opens the success screen with the user's email, while any other result hides progress and
 * shows the wrong-code message.
 */
package app.signin.verify;

import android.content.Context;

import app.cache.request.RequestListener;
import app.api.model.ConfirmationResponse;
import app.signin.presenter.Presenter;
import app.signin.presenter.VerificationCodePresenter;
import app.signin.presenter.VerificationFragment;
import app.signin.presenter.VerificationView;

import common.util.ResourceStrings;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class CodeVerifyCallback extends RequestListener<ConfirmationResponse> {
   /**
    * Weak so a pending request does not keep the presenter alive; the Presenter given must be a
    * VerificationCodePresenter, since every callback casts it to one.
    */
   public final WeakReference<Presenter> presenterRef;

   public CodeVerifyCallback(Presenter presenter) {
      super();
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      this.presenterRef = new WeakReference(presenter);
   }

   @Override
   public void onNoInternet() {
      Presenter presenter = this.presenterRef.get();
      if (presenter != null) {
         ((VerificationCodePresenter)presenter).showNoConnection();
      }

   }

   @Override
   public void onSessionExpired() {
      Presenter presenter = this.presenterRef.get();
      if (presenter != null) {
         ((VerificationCodePresenter)presenter).hideProgress();
      }

   }

   @Override
   public void onError(Exception error) {
      Intrinsics.checkParameterIsNotNull(error, "error");
      Presenter presenter = this.presenterRef.get();
      if (presenter != null) {
         ((VerificationCodePresenter)presenter).onError(error);
      }

   }

   @Override
   public void onSuccess(ConfirmationResponse result) {
      Intrinsics.checkParameterIsNotNull(result, "result");
      Presenter presenter = this.presenterRef.get();
      if (presenter != null) {
         VerificationCodePresenter codePresenter = (VerificationCodePresenter)presenter;
         // Comparing with areEqual against true makes a null isConfirmed count as not confirmed.
         if (Intrinsics.areEqual(result.isConfirmed, true)) {
            VerificationView view = codePresenter.viewRef.get();
            if (view != null) {
               VerificationFragment fragment = (VerificationFragment)view;
               fragment.setProgressVisible(false);
               String email = codePresenter.userEmail;
               // userEmail must be non-null here, or checkParameterIsNotNull throws.
               Intrinsics.checkParameterIsNotNull(email, "userEmail");
               VerificationFragment.SuccessListener confirmationListener = fragment.successListener;
               if (confirmationListener != null) {
                  confirmationListener.showSuccessVerificationScreen(email);
               }
            }
         } else {
            VerificationView view = codePresenter.viewRef.get();
            if (view != null) {
               ((VerificationFragment)view).setProgressVisible(false);
            }

            // Without a context the error text cannot be resolved, so nothing is shown.
            Context ctx = codePresenter.contextRef.get();
            if (ctx != null) {
               String message = ResourceStrings.getString(ctx, "contextRef.get() ?: return", R.string.wrong_verification_code, "ctx.getString(R.string.wrong_verification_code)");
               // The view is looked up again, as it may have gone after the first lookup.
               VerificationView errorView = codePresenter.viewRef.get();
               if (errorView != null) {
                  ((VerificationFragment)errorView).showError(message);
               }
            }
         }
      }

   }
}
