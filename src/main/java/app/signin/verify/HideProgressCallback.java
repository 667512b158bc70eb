/*
 * Receives the result of a request that returns a plain BaseResponse and updates the verification
 * screen through a weakly held VerificationCodePresenter. Success hides progress and calls
 * showResendSuccess on the fragment. Lost connection, session expiry and errors go to presenter
 * methods, and every outcome is dropped once the presenter has been collected.
 */
package app.signin.verify;

import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.signin.presenter.Presenter;
import app.signin.presenter.VerificationCodePresenter;
import app.signin.presenter.VerificationFragment;
import app.signin.presenter.VerificationView;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class HideProgressCallback extends RequestListener<BaseResponse> {
   /**
    * Weak so the request does not keep the presenter alive; the presenter must be a
    * VerificationCodePresenter, since every callback casts it.
    */
   public WeakReference<Presenter> presenterRef;

   public HideProgressCallback(Presenter presenter) {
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
   public void onSuccess(BaseResponse result) {
      // The response's content is never read, so any successful response counts.
      Intrinsics.checkParameterIsNotNull(result, "result");
      Presenter presenter = this.presenterRef.get();
      if (presenter != null) {
         // Nothing is shown if the view has already gone.
         VerificationView view = ((VerificationCodePresenter)presenter).viewRef.get();
         if (view != null) {
            VerificationFragment fragment = (VerificationFragment)view;
            fragment.setProgressVisible(false);
            fragment.showResendSuccess();
         }
      }

   }
}
