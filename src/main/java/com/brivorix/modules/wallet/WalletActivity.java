package com.brivorix.modules.wallet;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.wallet.WalletFragment;
import app.ui.BaseContentActivity;

import com.brivorix.R;

import i.b.k.l_2;
import i.m.a.r;

import k.r.c.f_2;
import k.r.c.h_2;

/**
 * Hosts WalletFragment under the tag "WalletFragment"; the fragment ends the activity through
 * onCloseRequested.
 */
public final class WalletActivity extends BaseContentActivity implements WalletFragment.CloseListener {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet);

    // On recreation the fragment is found by tag and reused, so no second copy is added.
    Fragment fragment = E().a("WalletFragment");
    if (fragment != null) {
      r transaction = E().a();
      transaction.a(fragment);
      transaction.a();
    } else {
      fragment = WalletFragment.factory.newInstance();
      r transaction = E().a();
      transaction.a(R.id.fragment_container, fragment, "WalletFragment", 1);
      transaction.a();
    }
  }

  @Override public void onCloseRequested() {
    finish();
  }

  public static final WalletLauncher launcher = new WalletLauncher(null);

  public static final class WalletLauncher {
    public WalletLauncher(f_2 marker) {
    }

    public final void start(l_2 context) {
      if (context == null) {
        h_2.a("context");
        throw null;
      }
      Intent intent = new Intent(context, WalletActivity.class);
      // FLAG_ACTIVITY_SINGLE_TOP: a wallet already on top is reused instead of another being
      // stacked.
      intent.addFlags(536870912);
      context.startActivity(intent);
    }
  }
}
