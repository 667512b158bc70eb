/*
 * Opens the sign-in screen by hosting a single fragment under the tag "SignInFragment" in the
 * layout's fragment container. A static launcher lets other screens open this activity. On
 * creation the tag is looked up first, so a fragment the manager has restored is shown again
 * instead of a second copy being added.
 */
package com.brivorix.modules.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.signin.SignInFragment;
import app.ui.ProgressActivity;

import com.brivorix.R;

import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignInActivity extends ProgressActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);

    Fragment fragment = getSupportFragmentManager().findFragmentByTag("SignInFragment");
    if (fragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.show(fragment);
      transaction.commit();
    } else {
      fragment = SignInFragment.Companion.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_container, fragment, "SignInFragment");
      transaction.commit();
    }
  }

  /**
   * Shared launcher built with a null marker; the constructor ignores its argument.
   */
  public static final SignInLauncher launcher = new SignInLauncher(null);

  public static final class SignInLauncher {
    public SignInLauncher(DefaultConstructorMarker marker) {
    }

    public final void start(Context context) {
      if (context == null) {
        // A null context fails this check and throws before any intent is built.
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
      }
      Intent intent = new Intent(context, SignInActivity.class);
      // With CLEAR_TOP, an existing sign-in activity in the task is brought forward and every
      // activity above it is closed.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
    }
  }
}
