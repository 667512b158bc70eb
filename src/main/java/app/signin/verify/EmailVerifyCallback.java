/*
 * Receives the result of an email-verification request and passes each outcome to a weakly held
 * VerificationCodePresenter, doing nothing once the presenter has been collected. Lost connection,
 * session expiry and errors go to presenter methods. On success a verified result hides progress
 * and hands the user's email and the entered code to the fragment's result listener, while any
 * other result hides progress and shows the wrong-code message.
 */
package app.signin.verify;

import android.content.Context;

import app.cache.request.RequestListener;
import app.api.model.VerifiedResponse;
import app.signin.presenter.Presenter;
import app.signin.presenter.VerificationCodePresenter;
import app.signin.presenter.VerificationFragment;
import app.signin.presenter.VerificationView;

import common.util.ResourceStrings;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class EmailVerifyCallback extends RequestListener<VerifiedResponse> {
   /**
    * Weak so a pending request does not keep the presenter alive; the presenter must be a
    * VerificationCodePresenter, since every callback casts it.
    */
   public final WeakReference<Presenter> presenterRef;

   public EmailVerifyCallback(Presenter presenter) {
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
   public void onSuccess(VerifiedResponse result) {
      Intrinsics.checkParameterIsNotNull(result, "result");
      Presenter presenter = this.presenterRef.get();
      if (presenter != null) {
         VerificationCodePresenter codePresenter = (VerificationCodePresenter)presenter;
         // areEqual against true makes a null verified flag count as not verified.
         if (Intrinsics.areEqual(result.verified, true)) {
            VerificationView view = codePresenter.viewRef.get();
            if (view != null) {
               VerificationView codeView = codePresenter.viewRef.get();
               String code;
               // The entered code is read before progress is hidden; with no view or a null code
               // the listener gets an empty string.
               if (codeView == null || (code = ((VerificationFragment)codeView).getEnteredCode()) == null) {
                  code = "";
               }

               VerificationFragment fragment = (VerificationFragment)view;
               fragment.setProgressVisible(false);
               String email = codePresenter.userEmail;
               // userEmail must be non-null here, or checkParameterIsNotNull throws.
               Intrinsics.checkParameterIsNotNull(email, "userEmail");
               VerificationFragment.VerificationResultListener resultListener = fragment.resultListener;
               if (resultListener != null) {
                  resultListener.onResult(email, code);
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
               VerificationView errorView = codePresenter.viewRef.get();
               if (errorView != null) {
                  ((VerificationFragment)errorView).showError(message);
               }
            }
         }
      }

   }
}
