package com.brivorix.modules.take_video;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.camera.VideoFragment;
import app.category.CategoryFragment;
import app.ui.Navigator;
import app.ui.ProgressActivity;

import c.f.d.a.g0.v;

import com.brivorix.R;

import i.b.k.l_2;
import i.m.a.i_2;
import i.m.a.r;

import java.util.Arrays;

import k.r.c.h_2;

import p.a.a.f_2;
import p.a.a.k.e;

/**
 * Hosts the video and category fragments in fragment_container and switches between them by tag.
 */
public final class VideoActivity extends ProgressActivity implements Navigator {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video);

    onFirstInit();
  }

  public final void replaceFragment(i_2 fragmentManager, Fragment fragment, String tag) {
    r transaction = fragmentManager.a();
    // Slide animations apply to both the forward change and the return.
    transaction.a(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
    transaction.a(R.id.fragment_container, fragment, tag, 1);
    transaction.a((String) null);
    transaction.a();
  }

  /**
   * The 3 here must equal the request code passed with the permission request below and forwarded
   * in onRequestPermissionsResult.
   */
  @p.a.a.a(3) private final void onFirstInit() {
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    // Without storage permission, a rationale and request are issued instead; VideoFragment opens
    // here only when the permission is already granted.
    if (!v.a(this, Arrays.copyOf(permissions, permissions.length))) {
      String rationale = getString(R.string.camera_permission_rationale);
      String[] requested = Arrays.copyOf(permissions, permissions.length);
      e helper = e.a(this);
      // Falls back to the library's default rationale text when none is given.
      String message = rationale == null ? helper.a().getString(f_2.rationale_ask) : rationale;
      String positiveText = helper.a().getString(android.R.string.ok);
      String negativeText = helper.a().getString(android.R.string.cancel);
      v.a(new p.a.a.e(helper, requested, 3, message, positiveText, negativeText, -1, null));
    } else {
      openUrl("VideoFragment");
    }
  }

  @Override public void openScreen(String fragmentTag) {
    if (fragmentTag == null) {
      h_2.a("tag");
      throw null;
    }
  }

  @Override public void openUrl(String fragmentTag) {
    if (fragmentTag == null) {
      h_2.a("tag");
      throw null;
    }

    i_2 fragmentManager = E();
    h_2.a(fragmentManager, "supportFragmentManager");

    i_2 supportFragmentManager = E();
    h_2.a(supportFragmentManager, "supportFragmentManager");

    // Index of the topmost back stack entry; it is -1 on an empty stack, which leaves top null.
    int backStackEntryCount = supportFragmentManager.b() - 1;
    Fragment top;
    if (backStackEntryCount < 0) {
      top = null;
    } else {
      i_2.a entry = E().a(backStackEntryCount);
      h_2.a(entry, "supportFragmentManager.g\u2026ackStackEntryAt(position)");
      String entryName = ((i.m.a.a) entry).j;
      top = E().a(entryName);
    }
    Fragment find = top;
    // Nothing to do when the requested fragment is already on top of the back stack
    if (h_2.a(find != null ? (Object) find.R() : (Object) null, (Object) fragmentTag)) {
      return;
    }
    i_2 fm = E();
    h_2.a(fm, "supportFragmentManager");

    Fragment newInstance;
    // The hash only narrows the case; equals still guards against another string with the same
    // hash.
    switch (fragmentTag.hashCode()) {
      case -1381078642:
        if (fragmentTag.equals("CategoryFragment")) {
          newInstance = fm.a(fragmentTag);
          break;
        }
        newInstance = null;
        break;
      case -1118183477:
        if (fragmentTag.equals("VideoFragment")) {
          newInstance = fm.a(fragmentTag);
          break;
        }
        newInstance = null;
        break;
      default:
        newInstance = null;
        break;
    }

    // An existing instance under this tag is reused instead of being recreated.
    if (newInstance != null) {
      replaceFragment(fragmentManager, newInstance, fragmentTag);
      return;
    }


    switch (fragmentTag.hashCode()) {
      case -1381078642:
        if (fragmentTag.equals("CategoryFragment")) {
          newInstance = CategoryFragment.Companion.newInstance();
          break;
        }
        newInstance = new Fragment();
        break;
      case -1118183477:
        if (fragmentTag.equals("VideoFragment")) {
          newInstance = VideoFragment.Companion.newInstance();
          break;
        }
        newInstance = new Fragment();
        break;
      // Unknown tags get an empty plain Fragment, so replaceFragment never receives null.
      default:
        newInstance = new Fragment();
        break;
    }

    replaceFragment(fragmentManager, newInstance, fragmentTag);
  }

  @Override public void goBack() {

  }

  @Override public void refresh() {

  }

  @Override public void close() {

  }


  @Override public void onBackPressed() {
    // 445 is also the request code the launcher uses, so the caller receives the same number as
    // the result code.
    setResult(445);
    finish();
  }



  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (permissions == null) {
      h_2.a("permissions");
      throw null;
    }
    if (grantResults == null) {
      h_2.a("grantResults");
      throw null;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the results with this activity as receiver, where request code 3 ties them to
    // onFirstInit.
    v.a(requestCode, permissions, grantResults, new Object[]{this});
  }

  public static final VideoLauncher launcher = new VideoLauncher(null);

  public static final class VideoLauncher {
    public VideoLauncher(k.r.c.f_2 marker) {
    }

    public final void start(l_2 context) {
      if (context == null) {
        h_2.a("context");
        throw null;
      }
      // Started for a result with request code 445, which onBackPressed also reports as the result
      // code.
      context.startActivityForResult(new Intent(context, VideoActivity.class), 445);
    }
  }
}
