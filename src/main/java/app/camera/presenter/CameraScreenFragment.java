/*
 * Runs the camera scanning screen. onViewCreated finds the views and builds a CloudScanRenderer
 * into scanner, then checks the camera permission. onCreateEvvivoManager fills that renderer with
 * an SDK instance and a cloud recognition service. startRecognition and stopRecognition drive
 * scanning. onResume, onPause and onDestroy pass lifecycle changes on to the SDK, the render
 * surface and the render loop's timer. Result and error callbacks hide the progress indicator and
 * move to other screens through the Navigator host, which is kept only while attached.
 */
package app.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ViewIds;
import app.evvivo.render.CloudScanRenderer;
import app.evvivo.render.RenderLoop;
import app.evvivo.render.RenderLoopTask;
import app.evvivo.render.RenderSurfaceView;
import app.evvivo.render.ScanActionHandler;
import app.evvivo.render.ScanResultListener;
import app.evvivo.render.ScanStateHolder;
import app.ui.Navigator;

import app.util.FormUtils;

import com.brivorix.R;
import com.google.android.material.snackbar.Snackbar;
import com.brivorix.core.BaseApplication;
import com.evvivo.NativeStartupConfiguration;
import com.evvivo.EvvivoSDK;
import com.evvivo.common.camera.CameraSettings;
import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.TrackerManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.Job;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

/**
 * Camera screen that owns the cloud-scan renderer and forwards lifecycle events to it. Outside
 * onCreateEvvivoManager, onCreateView and onViewCreated, the methods here assume onViewCreated
 * has run. If startScanButton is still unset, they throw NullPointerException.
 */
public final class CameraScreenFragment extends Fragment implements OfferListRefresher {
  public Navigator listener;
  /**
   * The presenter is built on the first getMPresenter call and keeps a reference back to this
   * fragment. The same instance serves every later call.
   */
  public final Lazy presenterDelegate = LazyKt.lazy((Function0) (new Function0() {
    public final Object invoke() {
      return new CameraScreenPresenterImpl(CameraScreenFragment.this);
    }
  }));
  public ScanActionHandler scanner;
  public ImageView startScanButton;
  public FrameLayout cameraView;
  /**
   * Maps a view id to its looked-up view. findCachedViewById fills it and onDestroyView empties
   * it.
   */
  public HashMap viewCache;

  public CameraScreenFragment() {
  }

  public final CameraScreenPresenterImpl getMPresenter() {
    return (CameraScreenPresenterImpl)this.presenterDelegate.getValue();
  }

  /**
   * EasyPermissions calls this once request code 2, sent from onViewCreated, is granted. It does
   * nothing without an activity, or while scanner is null because onViewCreated has not built the
   * renderer. The SDK must exist before onCreate and before the tracker manager is read. If the
   * SDK or its tracker manager is null, cloudService ends up null.
   */
  @Override
  @AfterPermissionGranted(2)
  public void onCreateEvvivoManager() {
    FragmentActivity context = this.getActivity();
    if (context != null) {
      ScanActionHandler scanner = this.scanner;
      if (scanner != null) {
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        CloudScanRenderer renderer = (CloudScanRenderer) scanner;
        CloudRecognitionService service = null;
        // A new SDK instance is bound to the renderer on each call, replacing any earlier one.
        renderer.evvivoSDK = new EvvivoSDK(renderer);
        NativeStartupConfiguration configuration = new NativeStartupConfiguration();
        configuration.setLicenseKey("YOUR_EVVIVO_LICENSE_KEY");
        configuration.setCameraPosition(CameraSettings.CameraPosition.BACK);
        configuration.setCameraResolution(CameraSettings.CameraResolution.AUTO);
        EvvivoSDK sdk = renderer.evvivoSDK;
        if (sdk != null) {
          sdk.onCreate(context, context, configuration);
        }
        EvvivoSDK trackerSdk = renderer.evvivoSDK;
        if (trackerSdk != null) {
          TrackerManager trackerManager = trackerSdk.getTrackerManager();
          if (trackerManager != null) {
            service = trackerManager.createCloudRecognitionService("YOUR_CLIENT_TOKEN",
                "YOUR_TARGET_COLLECTION_ID", "YOUR_GROUP_ID", renderer.initCallback, null);
          }
        }
        renderer.cloudService = service;
      }
    }

  }

  /**
   * Hides the start button and restarts recognition with the renderer's own interval and
   * listeners. getAndSet clears the flag and reports in one step whether a scan was running. The
   * flag is set to true even when cloudService is null.
   */
  @Override
  public void startRecognition() {
    this.hideStartScanButton();
    ScanActionHandler handler = this.scanner;
    if (!(handler instanceof ScanStateHolder)) {
      handler = null;
    }
    CloudScanRenderer holder = (CloudScanRenderer) handler;
    if (holder != null) {
      // Stop a recognition that is still running before starting again
      if (holder.scanning.getAndSet(false)) {
        holder.stopScanning();
      }
      holder.scanning.set(true);
      CloudRecognitionService service = holder.cloudService;
      if (service != null) {
        service.startContinuousRecognition(holder.recognitionInterval, holder.interruptionListener, holder.recognitionListener);
      }
    }

  }

  /**
   * Also runs from onPause, so the start button shows again whenever the screen pauses.
   */
  @Override
  public void stopRecognition() {
    this.showStartScanButton();
    ScanActionHandler handler = this.scanner;
    if (!(handler instanceof ScanStateHolder)) {
      handler = null;
    }
    CloudScanRenderer holder = (CloudScanRenderer) handler;
    if (holder != null) {
      holder.stopScanning();
    }

  }

  @Override
  public void onAttach(Context context) {
    // throw null raises NullPointerException. The same pattern guards the other non-null
    // parameters below.
    if (context == null) {
      throw null;
    }
    super.onAttach(context);
    // A host that does not implement Navigator leaves listener null, and every navigation call
    // here then does nothing.
    this.listener = (Navigator) (context instanceof Navigator ? context : null);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.listener = null;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (permissions == null) {
      throw null;
    }
    if (grantResults == null) {
      throw null;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // This fragment is passed as the receiver, so EasyPermissions can run its method annotated
    // with the matching request code, here onCreateEvvivoManager.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new Object[]{this});
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (inflater == null) {
      throw null;
    }
    return inflater.inflate(R.layout.fragment_main_screen, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (view == null) {
      throw null;
    }
    // The two top corner views get top padding, while the two lower views and the flash box get
    // bottom padding.
    ImageView topLeft = (ImageView)this.findCachedViewById(ViewIds.top_left);
    Intrinsics.checkExpressionValueIsNotNull(topLeft, "top_left");
    FormUtils.addSystemTopPadding(topLeft);
    ImageView topRight = (ImageView)this.findCachedViewById(ViewIds.top_right);
    Intrinsics.checkExpressionValueIsNotNull(topRight, "top_right");
    FormUtils.addSystemTopPadding(topRight);
    ImageView leftRight = (ImageView)this.findCachedViewById(ViewIds.left_right);
    Intrinsics.checkExpressionValueIsNotNull(leftRight, "left_right");
    FormUtils.addSystemBottomPadding(leftRight);
    ImageView bottomRight = (ImageView)this.findCachedViewById(ViewIds.bottom_right);
    Intrinsics.checkExpressionValueIsNotNull(bottomRight, "bottom_right");
    FormUtils.addSystemBottomPadding(bottomRight);
    CheckBox flashCheckBox = (CheckBox)this.findCachedViewById(ViewIds.flash_check_box);
    Intrinsics.checkExpressionValueIsNotNull(flashCheckBox, "flash_check_box");
    FormUtils.addSystemBottomPadding(flashCheckBox);

    View foundView = view.findViewById(R.id.camera_view);
    Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.camera_view)");
    // cameraView must be set here, because the renderer below is built around it.
    this.cameraView = (FrameLayout)foundView;
    foundView = view.findViewById(R.id.start_scan_btn);
    ((ImageView)foundView).setOnClickListener(this.getMPresenter().startScanClickListener);
    Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById<ImageV…nClickListener)\n        }");
    // setStartScanButtonSize and the show and hide methods depend on this field and throw if it is
    // unset.
    this.startScanButton = (ImageView)foundView;
    foundView = view.findViewById(R.id.flash_check_box);
    ((CheckBox)foundView).setOnCheckedChangeListener(new CameraFlashToggleListener(this));
    Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById<CheckB…)\n            }\n        }");
    FrameLayout cameraView = this.cameraView;
    if (cameraView == null) {
      throw null;
    }
    Activity context = this.getActivity();
    if (context != null) {
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      ScanResultListener resultListener = this.getMPresenter().resultListener;
      // A new renderer replaces scanner each time the view is created. Without an activity,
      // scanner keeps its old value.
      this.scanner = new CloudScanRenderer(context, cameraView, 500, resultListener);
      String[] permissions = new String[]{"android.permission.CAMERA"};
      // Arrays.copyOf hands a fresh copy of the array to the varargs parameter.
      if (!EasyPermissions.hasPermissions(context, Arrays.copyOf(permissions, permissions.length))) {
        // Code 2 must match the @AfterPermissionGranted value on onCreateEvvivoManager, or the
        // grant will not start the SDK.
        EasyPermissions.requestPermissions(this, context.getString(R.string.camera_permission_rationale), 2, Arrays.copyOf(permissions, permissions.length));
      } else {
        CameraScreenPresenterImpl mPresenter = this.getMPresenter();
        // With the permission already held, control passes to the presenter instead of
        // EasyPermissions.
        mPresenter.requestCameraPermission(this, context);
      }
    }

    this.setStartScanButtonSize();
    this.getMPresenter().checkDynamicLinkOffer();
    this.getMPresenter().checkDynamicLinkContent();
  }

  public final void setStartScanButtonSize() {
    // The size is a fixed share of screen width, truncated by the cast. For example, a width of
    // 1080 gives 1080 × 0.055 = 59.4, so 59.
    int size = (int)((double)BaseApplication.Companion.getScreenWidth() * 0.055D);
    ImageView button = this.startScanButton;
    if (button == null) {
      throw null;
    }
    FormUtils.setSize(button, size);
  }

  @Override
  public void showError(String error) {
    if (error == null) {
      throw null;
    }
    // The loading indicator is hidden first, so the error does not show under a spinner.
    this.hideLoading();
    ImageView button = this.startScanButton;
    if (button == null) {
      throw null;
    }
    FormUtils.showMessage(button, error, Snackbar.LENGTH_LONG);
  }

  @Override
  public void showMessage(String message) {
    // Calls made while the fragment is not added are dropped. A null message becomes empty text.
    if(this.isAdded()) {
      if (message == null) {
        message = "";
      }

      ImageView button = this.startScanButton;
      if (button == null) {
        throw null;
      }

      FormUtils.showMessage(button, message, Snackbar.LENGTH_LONG);
    }

  }

  public final void showStartScanButton() {
    ImageView button = this.startScanButton;
    if (button == null) {
      throw null;
    } else {
      FormUtils.show(button);
    }
  }

  public final void hideStartScanButton() {
    ImageView button = this.startScanButton;
    if (button == null) {
      throw null;
    } else {
      FormUtils.hide(button);
    }
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * The map is created on first use. On a miss the view is looked up under the root view and
   * stored, even when the lookup returns null, so a missing id is searched again on every call.
   * With no root view, the method returns null and caches nothing. Ids are boxed to Integer keys.
   */
  public View findCachedViewById(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(viewId);
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the cache stops views from a destroyed hierarchy being returned after a new view is
    // created.
    clearViewCache();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ScanActionHandler handler = this.scanner;
    if (handler != null) {
      // Same CloudScanRenderer assumption as in onCreateEvvivoManager.
      CloudScanRenderer holder = (CloudScanRenderer) handler;
      // The SDK is destroyed before the renderer's caches are cleared and scanning stops.
      EvvivoSDK sdk = holder.evvivoSDK;
      if (sdk != null) {
        sdk.onDestroy();
      }
      holder.targetCache.clear();
      holder.resultCache.clear();
      holder.stopScanning();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // Recognition stops before the SDK pauses, which keeps onResume's order in reverse.
    this.stopRecognition();
    Job job = this.getMPresenter().job;
    if (job != null) {
      // Cancels the presenter's pending coroutine, if one is running.
      job.cancel(null);
    }

    ScanActionHandler handler = this.scanner;
    if (handler != null) {
      CloudScanRenderer holder = (CloudScanRenderer) handler;
      RenderSurfaceView surfaceView = holder.renderSurface;
      if (surfaceView != null) {
        surfaceView.onPause();
      }
      RenderLoop renderLoop = holder.renderLoop;
      if (renderLoop != null) {
        Timer timer = renderLoop.timer;
        if (timer != null) {
          timer.cancel();
        }
        // The timer field is set to null so onResume can tell a new timer is needed.
        renderLoop.timer = null;
      }
      EvvivoSDK sdk = holder.evvivoSDK;
      if (sdk != null) {
        sdk.onPause();
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    Navigator navigator = this.listener;
    if (navigator != null) {
      // The back menu shows again each time the screen resumes.
      navigator.showBackMenu();
    }

    ScanActionHandler handler = this.scanner;
    if (handler != null) {
      CloudScanRenderer holder = (CloudScanRenderer) handler;
      EvvivoSDK sdk = holder.evvivoSDK;
      if (sdk != null) {
        sdk.onResume();
      }
      RenderSurfaceView surfaceView = holder.renderSurface;
      if (surfaceView != null) {
        surfaceView.onResume();
      }
      RenderLoop renderLoop = holder.renderLoop;
      if (renderLoop != null) {
        // Any old timer is cancelled first, so two frame timers never run at once.
        Timer oldTimer = renderLoop.timer;
        if (oldTimer != null) {
          oldTimer.cancel();
        }
        // Restart the frame timer at the loop's frame rate
        renderLoop.timer = new Timer();
        Timer newTimer = renderLoop.timer;
        if (newTimer != null) {
          // The period is 1000 / fps in integer milliseconds. For example, fps 30 gives 33. fps
          // must be between 1 and 1000: zero throws ArithmeticException, and above 1000 the period
          // becomes 0, which scheduleAtFixedRate rejects.
          newTimer.scheduleAtFixedRate(new RenderLoopTask(renderLoop), 0L, (long) 1000 / renderLoop.fps);
        }
      }
    }

  }

  /**
   * Hides the progress indicator, then opens the offer screen. showOffer hides the indicator
   * again.
   */
  @Override
  public void refreshOffers() {
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.hideProgress(activity);
    }

    this.showOffer();
  }

  @Override
  public void showOfferResult() {
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.hideProgress(activity);
    }

    Navigator navigator = this.listener;
    if (navigator != null) {
      navigator.hideBackMenu();
      navigator.openSingleContent();
    }

  }

  /**
   * Unlike the offer and more-about paths, this goes through openScreen and leaves the back menu
   * as it is.
   */
  @Override
  public void showNoOffer() {
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.hideProgress(activity);
    }

    Navigator navigator = this.listener;
    if (navigator != null) {
      navigator.openScreen("NoOfferFragment");
    }

  }

  /**
   * Unlike its sibling methods, this leaves the progress indicator as it is.
   */
  @Override
  public void showUnsuccessful() {
    this.hideCornerViews();
    Navigator navigator = this.listener;
    if (navigator != null) {
      navigator.hideBackMenu();
    }

    navigator = this.listener;
    if (navigator != null) {
      navigator.openFragment("UnsuccessfulFragment");
    }

  }

  @Override
  public void showMoreAbout() {
    this.hideCornerViews();
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.hideProgress(activity);
    }

    Navigator navigator = this.listener;
    if (navigator != null) {
      navigator.hideBackMenu();
    }

    navigator = this.listener;
    if (navigator != null) {
      navigator.openFragment("MoreAboutFragment");
    }

  }

  @Override
  public void showOffer() {
    this.hideCornerViews();
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.hideProgress(activity);
    }

    Navigator navigator = this.listener;
    if (navigator != null) {
      navigator.hideBackMenu();
    }

    navigator = this.listener;
    if (navigator != null) {
      navigator.openFragment("OfferFragment");
    }

  }

  /**
   * Only the two top corners are hidden. showCornerViews reverses this.
   */
  public final void hideCornerViews() {
    ImageView corner = (ImageView)this.findCachedViewById(ViewIds.top_left);
    Intrinsics.checkExpressionValueIsNotNull(corner, "top_left");
    FormUtils.makeInvisible(corner);
    corner = (ImageView)this.findCachedViewById(ViewIds.top_right);
    Intrinsics.checkExpressionValueIsNotNull(corner, "top_right");
    FormUtils.makeInvisible(corner);
  }

  /**
   * The thank-you banner is showing over the camera: the start button steps aside.
   */
  public final void onRewardShown() {
    this.hideStartScanButton();
  }

  /**
   * The thank-you banner has gone.
   */
  public final void onRewardHidden() {
    this.showStartScanButton();
  }

  /**
   * A result screen has closed and the camera shows again: the frame corners and the start button
   * come back.
   */
  public final void onReturnToCamera() {
    this.showCornerViews();
    this.showStartScanButton();
  }

  public final void showCornerViews() {
    ImageView corner = (ImageView)this.findCachedViewById(ViewIds.top_left);
    Intrinsics.checkExpressionValueIsNotNull(corner, "top_left");
    FormUtils.show(corner);
    corner = (ImageView)this.findCachedViewById(ViewIds.top_right);
    Intrinsics.checkExpressionValueIsNotNull(corner, "top_right");
    FormUtils.show(corner);
  }

  @Override
  public void showNoConnection() {
    String message = this.getString(R.string.no_connection_message);
    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.no_connection_message)");
    // Going through showError also hides the loading indicator.
    this.showError(message);
  }

  @Override
  public void showLoading() {
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.showProgress(activity);
    }

  }

  @Override
  public void hideLoading() {
    FragmentActivity activity = this.getActivity();
    if (activity != null) {
      FormUtils.hideProgress(activity);
    }

  }

  /**
   * newInstance builds the fragment with no arguments.
   */
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  public static final KProperty[] delegatedProperties;

  static {
    // Property metadata for the lazily created presenter.
    PropertyReference1Impl presenterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CameraScreenFragment.class), "mPresenter", "getMPresenter()Lcom/brivorix/modules/main_screen/cameraview/CameraScreenMvp$Presenter;");
    Reflection.property1(presenterProperty);
    delegatedProperties = new KProperty[]{presenterProperty};
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }

    public final CameraScreenFragment newInstance() {
      return new CameraScreenFragment();
    }
  }
}
