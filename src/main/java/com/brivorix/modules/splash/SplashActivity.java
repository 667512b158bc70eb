/*
 * Decides where the app goes at start-up. On creation the activity builds a SplashPresenter and
 * asks Firebase Dynamic Links for any link in the launching intent. On each resume it starts one
 * coroutine task, chosen for onboarding, sign-in or the main screen. The presenter holds the
 * running timerJob and a pendingJob: the old timer is cancelled before another starts, and both
 * jobs are cancelled on stop. The three SplashView methods each start the next screen and finish
 * this one.
 */
package com.brivorix.modules.splash;

import android.content.Intent;
import android.os.Bundle;

import app.deeplink.SplashView;
import app.deeplink.DynamicLinkFailureListener;
import app.deeplink.DynamicLinkSuccessListener;
import app.deeplink.ShowMainScreenWithDelayTask;
import app.deeplink.ShowOnboardingWithDelayTask;
import app.deeplink.ShowSignInWithDelayTask;
import app.deeplink.SplashPresenter;
import app.storage.AppPreferences;
import app.ui.ProgressActivity;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.brivorix.R;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.modules.onboarding.OnboardingActivity;
import com.brivorix.modules.signin.SignInActivity;

import app.storage.UserSessionPreferences;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class SplashActivity extends ProgressActivity implements SplashView {

  public SplashPresenter presenter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    presenter = new SplashPresenter(this);

    SplashPresenter presenter = this.presenter;
    if (presenter != null) {
      Intent intent = getIntent();
      // Listeners registered with an activity are removed when it stops, so a late link result is
      // not delivered to a stopped splash.
      FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
          .addOnSuccessListener(this, DynamicLinkSuccessListener.INSTANCE)
          .addOnFailureListener(this, DynamicLinkFailureListener.INSTANCE);
    }
  }

  @Override public void onResume() {
    super.onResume();
    SplashPresenter presenter = this.presenter;
    if (presenter != null) {
      // Order of choice: if onboarding has not been shown, that wins; otherwise a missing or empty
      // access token leads to sign-in; otherwise the main screen follows. For example, a flag of
      // true with no logged user gives a null token and the sign-in task.
      boolean onboardingShown = AppPreferences.Companion.getInstance().preferences.getBoolean("key_onboarding", false);
      String loggedUser = AppPreferences.Companion.getLoggedUser();
      CharSequence sessionToken = loggedUser == null ? null : UserSessionPreferences.Companion.forUser(loggedUser).getAccessToken();

      if (!onboardingShown) {
        // Cancelling any earlier timer keeps only one navigation task alive when the screen
        // resumes more than once.
        Job job = presenter.timerJob;
        if (job != null) {
          job.cancel(null);
        }
        // The task runs on the Default dispatcher in a fresh scope. Its only link to the activity
        // is this field, which onStop cancels.
        presenter.timerJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ShowOnboardingWithDelayTask(presenter));
      } else if (sessionToken == null || sessionToken.length() == 0) {
        Job job = presenter.timerJob;
        if (job != null) {
          job.cancel(null);
        }
        presenter.timerJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ShowSignInWithDelayTask(presenter));
      } else if (!(sessionToken == null || sessionToken.length() == 0))  {
        Job job = presenter.timerJob;
        if (job != null) {
          job.cancel(null);
        }
        presenter.timerJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ShowMainScreenWithDelayTask(presenter));
      }
    }
  }

  @Override public void onStop() {
    super.onStop();
    SplashPresenter presenter = this.presenter;
    // Both jobs are cancelled so nothing begun for this screen keeps running after it is hidden;
    // onResume starts a new timer on return.
    if (presenter != null) {
      Job timerJob = presenter.timerJob;
      if (timerJob != null) {
        timerJob.cancel(null);
      }
      Job pendingJob = presenter.pendingJob;
      if (pendingJob != null) {
        pendingJob.cancel(null);
      }
    }
  }

  /**
   * Finishing after the launch takes the splash off the back stack, so Back from the next screen
   * does not come here.
   */
  @Override public void showMainScreen() {
    MainScreenActivity.launcher.launch(this);
    finish();
  }

  @Override public void showOnboarding() {
    OnboardingActivity.Companion.start(this);
    finish();
  }

  @Override public void showSignIn() {
    SignInActivity.launcher.start(this);
    finish();
  }
}
