/*
 * Shows the wallet screen by hosting one WalletFragment under the tag "WalletFragment". If the
 * fragment manager already holds a restored instance, that one is reused. The activity closes
 * itself when the fragment's CloseListener callback fires. A static launcher opens it from another
 * activity.
 */
package com.brivorix.modules.wallet;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.wallet.WalletFragment;
import app.ui.BaseContentActivity;

import com.brivorix.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WalletActivity extends BaseContentActivity implements WalletFragment.CloseListener {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet);

    // Looking the tag up first avoids adding a second fragment after recreation, when the manager
    // has already restored the first one.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("WalletFragment");
    if (fragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.show(fragment);
      transaction.commit();
    } else {
      fragment = WalletFragment.Companion.create();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_container, fragment, "WalletFragment");
      transaction.commit();
    }
  }

  /**
   * Reached through WalletFragment.CloseListener; finishing ends the activity together with its
   * hosted fragment.
   */
  @Override public void onCloseRequested() {
    finish();
  }

  public static final WalletLauncher launcher = new WalletLauncher(null);

  public static final class WalletLauncher {
    public WalletLauncher(DefaultConstructorMarker marker) {
    }

    public final void start(AppCompatActivity context) {
      if (context == null) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null context fails the check and throws, so no intent is built without a caller.
        throw null;
      }
      Intent intent = new Intent(context, WalletActivity.class);
      // A wallet already on top is reused instead of another being stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      context.startActivity(intent);
    }
  }
}
