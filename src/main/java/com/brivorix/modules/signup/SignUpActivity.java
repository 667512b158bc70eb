package com.brivorix.modules.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.signup.SignUpFragment;
import app.ui.ProgressActivity;

import com.brivorix.R;

import i.m.a.r;

import k.r.c.f_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts SignUpFragment in fragment_container; the tag "SignUpFragment" is the key used both to add
 * it and to find it again.
 */
public final class SignUpActivity extends ProgressActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);

    // After recreation the fragment manager may already hold the fragment, so it is reused instead
    // of a duplicate being added.
    Fragment fragment = E().a("SignUpFragment");
    if (fragment != null) {
      r transaction = E().a();
      transaction.a(fragment);
      transaction.a();
    } else {
      fragment = SignUpFragment.FACTORY.newInstance();
      r transaction = E().a();
      transaction.a(R.id.fragment_container, fragment, "SignUpFragment", 1);
      transaction.a();
    }
  }

  public static final SignUpLauncher launcher = new SignUpLauncher(null);

  public static final class SignUpLauncher {
    public SignUpLauncher(f_2 marker) {
    }

    public final void start(Context context) {
      if (context == null) {
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
      }
      Intent intent = new Intent(context, SignUpActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP: activities above an existing sign-up instance are cleared.
      intent.addFlags(67108864);
      context.startActivity(intent);
    }
  }
}
