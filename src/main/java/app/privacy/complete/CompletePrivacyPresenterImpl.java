/*
 * Presenter behind CompletePrivacyFragment: the fragment's checkbox listeners write the read and
 * accept flags and call updateButtonState, and the button handler reads those flags with the
 * email. Registration goes through a RegistrationRequester built on the first getModel call.
 * onRequestError and handleNoConnection close the loading dialog and show a message on the
 * fragment while it is still referenced.
 */
package app.privacy.complete;

import android.content.Context;
import android.widget.Button;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import logging.LogUtils;
import app.util.FormUtils;

/**
 * Holds the checkbox state and the email. Context and view are held weakly; the view is cast to
 * CompletePrivacyFragment, so other CompletePrivacyView types fail.
 */
public final class CompletePrivacyPresenterImpl implements CompletePrivacyPresenter {

  public final WeakReference<Context> contextRef;

  public final WeakReference<CompletePrivacyView> viewRef;

  /**
   * Holds the RegistrationRequester, created from this presenter the first time getModel asks the
   * Lazy for its value.
   */
  public final Lazy modelLazy;

  public String email;
  public boolean readChecked;
  public boolean acceptChecked;

  public static final String TAG;

  static {
    TAG = CompletePrivacyPresenterImpl.class.getSimpleName();
  }

  /**
   * A null exception message is shown as an empty string; the error is logged even when the view
   * is gone.
   */
  public void onRequestError(Exception error) {
    CompletePrivacyView view = viewRef.get();
    if (view != null) {
      CompletePrivacyFragment completePrivacyView = (CompletePrivacyFragment)view;
      completePrivacyView.showLoading(false);
      String message = error.getMessage();
      completePrivacyView.showError(message == null ? "" : message);
    }

    LogUtils.log(new StringBuilder(), TAG, " onRequestError ", error);
  }

  public void handleNoConnection() {
    CompletePrivacyView view = viewRef.get();
    if (view != null) {
      ((CompletePrivacyFragment)view).showLoading(false);
    }

    // The message comes from resources, so it is skipped once the context is collected, though the
    // loading dialog has already been hidden.
    Context ctx = contextRef.get();
    if (ctx != null) {
      String message = ctx.getString(R.string.no_connection_message);
      CompletePrivacyView currentView = viewRef.get();
      if (currentView != null) {
        ((CompletePrivacyFragment)currentView).showError(message);
      }
    }

  }

  public final RegistrationRequester getModel() {
    return (RegistrationRequester)modelLazy.getValue();
  }

  final String getEmail() {
    return email;
  }

  final void setEmail(String email) {
    this.email = email;
  }

  boolean getReadChecked() {
    return readChecked;
  }

  void setReadChecked(boolean value) {
    readChecked = value;
  }

  boolean getAcceptChecked() {
    return acceptChecked;
  }

  void setAcceptChecked(boolean value) {
    acceptChecked = value;
  }

  // The start button is enabled only once both boxes are checked.
  public final void updateButtonState() {
    Button startButton;
    CompletePrivacyView view;
    // Both branches fetch the view again and return quietly once it is collected, leaving the
    // button as it was.
    if (readChecked && acceptChecked) {
      view = viewRef.get();
      if (view == null) {
        return;
      }

      startButton = ((CompletePrivacyFragment)view).getStartedButton;
      if (startButton != null) {
        startButton.setEnabled(true);
      }

    } else {
      view = viewRef.get();
      if (view == null) {
        return;
      }

      startButton = ((CompletePrivacyFragment)view).getStartedButton;
      if (startButton != null) {
        startButton.setEnabled(false);
      }

    }
  }

  public CompletePrivacyPresenterImpl(Context context, CompletePrivacyView view) {
    contextRef = new WeakReference<>(context);
    viewRef = new WeakReference<>(view);
    // Building the requester is deferred; its weak reference points back at this presenter.
    modelLazy = FormUtils.createLazy(new Function0<RegistrationRequester>() {
      @Override
      public RegistrationRequester invoke() {
        return new RegistrationRequester(CompletePrivacyPresenterImpl.this);
      }
    });
  }
}
