/*
 * Opens the sign-up screen in the same way as sign-in: one fragment under the tag "SignUpFragment"
 * is placed in the fragment container. A restored fragment is shown again rather than added twice.
 * A static launcher starts the activity from any context.
 */
package com.brivorix.modules.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.signup.SignUpFragment;
import app.ui.ProgressActivity;

import com.brivorix.R;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignUpActivity extends ProgressActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);

    // After recreation the manager already holds the fragment under this tag, so only a show is
    // committed.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("SignUpFragment");
    if (fragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.show(fragment);
      transaction.commit();
    } else {
      // A new fragment is built only on the first creation.
      fragment = SignUpFragment.FACTORY.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_container, fragment, "SignUpFragment");
      transaction.commit();
    }
  }

  public static final SignUpLauncher launcher = new SignUpLauncher(null);

  public static final class SignUpLauncher {
    public SignUpLauncher(DefaultConstructorMarker marker) {
    }

    public final void start(Context context) {
      if (context == null) {
        // A null context throws here before any intent is built.
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
      }
      Intent intent = new Intent(context, SignUpActivity.class);
      // CLEAR_TOP reuses a sign-up activity already in the task and removes the activities stacked
      // above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
    }
  }
}
