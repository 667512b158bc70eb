/*
 * Hosts the video flow. It first requests storage write permission through EasyPermissions and,
 * once that is held, opens the video fragment. openFragment works by tag: it does nothing when
 * that tag is already on top, pops back to an existing instance, or else creates one and adds it
 * with slide animations to the back stack. Back finishes the activity with result 445, the same
 * number the launcher passes as its request code.
 */
package com.brivorix.modules.take_video;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.camera.VideoFragment;
import app.category.CategoryFragment;
import app.ui.Navigator;
import app.ui.ProgressActivity;

import com.brivorix.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public final class VideoActivity extends ProgressActivity implements Navigator {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video);

    onFirstInit();
  }

  /**
   * The fragment is added on top rather than replacing the current one, so earlier fragments stay
   * in the container beneath it. The four animations cover enter, exit, pop-enter and pop-exit.
   */
  public final void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
    transaction.add(R.id.fragment_container, fragment, tag);
    // The entry is named after the tag so openFragment can map the top entry back to its fragment.
    transaction.addToBackStack(tag);
    transaction.commit();
  }

  /**
   * Annotated with request code 3, so EasyPermissions calls this again after the user grants that
   * request; on that call the else branch runs.
   */
  @AfterPermissionGranted(3) private final void onFirstInit() {
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    // Without the permission, a request goes out with code 3 and the rationale string, and the
    // answer comes back through onRequestPermissionsResult.
    if (!EasyPermissions.hasPermissions(this, Arrays.copyOf(permissions, permissions.length))) {
      String rationale = getString(R.string.camera_permission_rationale);
      String[] requested = Arrays.copyOf(permissions, permissions.length);
      EasyPermissions.requestPermissions(this, rationale, 3, requested);
    } else {
      // Opened once the window is attached, so the fragment's enter animation runs and attaches
      // the preview when it ends.
      getWindow().getDecorView().post(() -> openFragment("VideoFragment"));
    }
  }

  @Override public void openScreen(String fragmentTag) {
    if (fragmentTag == null) {
      Intrinsics.checkNotNullParameter(fragmentTag, "tag");
      throw null;
    }
  }

  @Override public void openFragment(String fragmentTag) {
    if (fragmentTag == null) {
      Intrinsics.checkNotNullParameter(fragmentTag, "tag");
      throw null;
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");

    FragmentManager supportFragmentManager = getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

    // This is the newest back stack entry, or -1 when the stack is empty, which gives no top
    // fragment. Entry names are the tags passed to addToBackStack, which maps an entry to its
    // fragment.
    int topIndex = supportFragmentManager.getBackStackEntryCount() - 1;
    Fragment top;
    if (topIndex < 0) {
      top = null;
    } else {
      FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(topIndex);
      Intrinsics.checkNotNullExpressionValue(entry, "supportFragmentManager.g\u2026ackStackEntryAt(position)");
      String entryName = entry.getName();
      top = getSupportFragmentManager().findFragmentByTag(entryName);
    }
    // Nothing to do when the requested fragment is already on top of the back stack
    if (Intrinsics.areEqual(top != null ? top.getTag() : null, fragmentTag)) {
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");

    Fragment newInstance;
    // The hash switch picks a case and equals confirms the string, so only "CategoryFragment" and
    // "VideoFragment" are looked up; any other tag gives null.
    switch (fragmentTag.hashCode()) {
      case -1381078642:
        if (fragmentTag.equals("CategoryFragment")) {
          newInstance = fm.findFragmentByTag(fragmentTag);
          break;
        }
        newInstance = null;
        break;
      case -1118183477:
        if (fragmentTag.equals("VideoFragment")) {
          newInstance = fm.findFragmentByTag(fragmentTag);
          break;
        }
        newInstance = null;
        break;
      default:
        newInstance = null;
        break;
    }

    // An existing instance under this tag is reused instead of being recreated: the screens
    // above its entry are popped.
    if (newInstance != null) {
      // Flag 0 keeps the named entry and pops only the entries above it. For example, with Video
      // then Category on the stack, opening "VideoFragment" pops Category.
      fragmentManager.popBackStack(fragmentTag, 0);
      return;
    }


    // An unknown tag falls through to a plain empty Fragment, which is still added under that tag.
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
      default:
        newInstance = new Fragment();
        break;
    }

    replaceFragment(fragmentManager, newInstance, fragmentTag);
  }

  @Override public void showBackMenu() {

  }

  @Override public void hideBackMenu() {

  }

  @Override public void openSingleContent() {

  }


  @Override public void onBackPressed() {
    // Every Back ends the whole activity with result 445 instead of popping fragments.
    setResult(445);
    finish();
  }



  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (permissions == null) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      throw null;
    }
    if (grantResults == null) {
      Intrinsics.checkNotNullParameter(grantResults, "grantResults");
      throw null;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The result is handed to EasyPermissions with this activity as receiver, so a grant can
    // re-run the annotated onFirstInit.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new Object[]{this});
  }

  public static final VideoLauncher launcher = new VideoLauncher(null);

  public static final class VideoLauncher {
    public VideoLauncher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public final void start(AppCompatActivity context) {
      if (context == null) {
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
      }
      // The activity is started for a result with request code 445; it ends with result code 445
      // when Back is pressed.
      context.startActivityForResult(new Intent(context, VideoActivity.class), 445);
    }
  }
}
