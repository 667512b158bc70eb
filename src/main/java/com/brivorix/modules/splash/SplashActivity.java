package com.brivorix.modules.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.deeplink.DeepLinkActions;
import app.deeplink.DynamicLinkFailureListener;
import app.deeplink.DynamicLinkSuccessListener;
import app.deeplink.ShowMainScreenWithDelayTask;
import app.deeplink.ShowOnboardingWithDelayTask;
import app.deeplink.ShowSignInWithDelayTask;
import app.deeplink.SplashPresenter;
import app.storage.AppPreferences;
import app.ui.ProgressActivity;

import c.f.b.a.j.c0;
import c.f.b.a.j.g_2;
import c.f.b.a.j.i_2;
import c.f.b.a.j.t;
import c.f.e.f.c_2;
import c.f.e.f.e.f_2;
import c.f.e.f.e.m_2;

import com.brivorix.R;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.modules.onboarding.OnboardingActivity;
import com.brivorix.modules.signin.SignInActivity;

import f.a.a1;
import f.a.k0;

import i.w.v;

import k.r.c.h_2;

/**
 * Chooses the first screen (onboarding, sign-in or main screen) after a delay, and starts
 * resolving any incoming dynamic link.
 */
public final class SplashActivity extends ProgressActivity implements DeepLinkActions {

  public SplashPresenter presenter;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    presenter = new SplashPresenter(this);

    SplashPresenter presenter = this.presenter;
    if (presenter != null) {
      Intent intent = getIntent();
      h_2.a(intent, "intent");
      c_2 pendingLink = null;
      f_2 dynamicLinks = (f_2) c.f.e.f.b.b();
      // Resolving the data string starts first; linkTask is replaced below when the extras already
      // carry link data.
      g_2 linkTask = dynamicLinks.a.a(new m_2(dynamicLinks.b, intent.getDataString()));
      // Link data already delivered in the intent extras takes precedence over resolving the data string
      Parcelable.Creator<c.f.e.f.e.a> creator = c.f.e.f.e.a.CREATOR;
      byte[] linkBytes = intent.getByteArrayExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
      c.f.b.a.d.n.v.c_2 parcelable;
      if (linkBytes == null) {
        parcelable = null;
      } else {
        v.a(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(linkBytes, 0, linkBytes.length);
        // unmarshall leaves the read position at the end, so it must be rewound to 0 before
        // createFromParcel can read anything.
        parcel.setDataPosition(0);
        parcelable = creator.createFromParcel(parcel);
        parcel.recycle();
      }
      c.f.e.f.e.a linkData = (c.f.e.f.e.a) parcelable;
      if (linkData != null) {
        pendingLink = new c_2(linkData);
      }
      if (pendingLink != null) {
        linkTask = v.b(pendingLink);
      }
      linkTask.a(this, DynamicLinkSuccessListener.INSTANCE);
      DynamicLinkFailureListener failureListener = DynamicLinkFailureListener.INSTANCE;
      c0 taskImpl = (c0) linkTask;
      t failureCompletion = new t<>(i_2.a, failureListener);
      taskImpl.b.a(failureCompletion);
      c0.a.a(this).a(failureCompletion);
      taskImpl.f();
    }
  }

  @Override public void onResume() {
    super.onResume();
    SplashPresenter presenter = this.presenter;
    if (presenter != null) {
      boolean onboardingShown = AppPreferences.getInstance().preferences.getBoolean("key_onboarding", false);
      CharSequence sessionToken = AppPreferences.getSessionToken();

      // Order matters: unseen onboarding wins even when a session token exists, and only after
      // that does a null or empty token lead to sign-in.
      if (!onboardingShown) {
        // Any earlier timer is cancelled first, so repeated resumes leave only one pending
        // navigation.
        a1 job = presenter.timerJob;
        if (job != null) {
          c.f.d.a.g0.v.a(job, null, 1, null);
        }
        presenter.timerJob = c.f.d.a.g0.v.a(c.f.d.a.g0.v.a(k0.b), null, null,
            new ShowOnboardingWithDelayTask(presenter, null), 3, null);
      } else if (sessionToken == null || sessionToken.length() == 0) {
        a1 job = presenter.timerJob;
        if (job != null) {
          c.f.d.a.g0.v.a(job, null, 1, null);
        }
        presenter.timerJob = c.f.d.a.g0.v.a(c.f.d.a.g0.v.a(k0.b), null, null,
            new ShowSignInWithDelayTask(presenter, null), 3, null);
      } else if (!(sessionToken == null || sessionToken.length() == 0))  {
        a1 job = presenter.timerJob;
        if (job != null) {
          c.f.d.a.g0.v.a(job, null, 1, null);
        }
        presenter.timerJob = c.f.d.a.g0.v.a(c.f.d.a.g0.v.a(k0.b), null, null,
            new ShowMainScreenWithDelayTask(presenter, null), 3, null);
      }
    }
  }

  /**
   * Cancels both jobs so no delayed navigation fires after the splash has left the screen.
   */
  @Override public void onStop() {
    super.onStop();
    SplashPresenter presenter = this.presenter;
    if (presenter != null) {
      a1 timerJob = presenter.timerJob;
      if (timerJob != null) {
        c.f.d.a.g0.v.a(timerJob, null, 1, null);
      }
      a1 pendingJob = presenter.pendingJob;
      if (pendingJob != null) {
        c.f.d.a.g0.v.a(pendingJob, null, 1, null);
      }
    }
  }

  /**
   * Each navigation finishes the splash so Back does not return to it.
   */
  @Override public void onDismiss() {
    MainScreenActivity.Companion.launch(this);
    finish();
  }

  @Override public void onRetry() {
    OnboardingActivity.Companion.start(this);
    finish();
  }

  @Override public void onSkip() {
    SignInActivity.launcher.start(this);
    finish();
  }
}
