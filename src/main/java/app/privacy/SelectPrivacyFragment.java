/*
 * Shows the first privacy screen with three choice buttons and reports the choice to a
 * SelectPrivacyListener taken from the attaching context. onCreateView inflates the layout and
 * keeps the buttons, and onViewCreated sizes the logo and two spacers from the screen size and
 * gives each button a SelectPrivacyClickListener carrying its index. Views found by id are
 * memoized in viewCache until the view is destroyed.
 */
package app.privacy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;

import androidx.fragment.app.Fragment;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.FormUtils;

public final class SelectPrivacyFragment extends Fragment {

  public static final SelectPrivacyFactory factory;

  static {
    factory = new SelectPrivacyFactory(null);
  }

  public Button nothingButton;
  public Button highlightsButton;
  public Button everythingButton;

  /**
   * Set in onAttach only while still null and cleared in onDetach; the click listeners read it on
   * every click.
   */
  public SelectPrivacyListener listener;

  public HashMap viewCache;

  /**
   * Looks the id up in the current view hierarchy and caches the result per id; with no view yet
   * it returns null and caches nothing. A null lookup is stored as null, so it is searched again
   * next time.
   */
  public View findCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cachedView = (View)this.viewCache.get(viewId);
    if (cachedView == null) {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }

      cachedView = rootView.findViewById(viewId);
      this.viewCache.put(viewId, cachedView);
    }

    return cachedView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing drops views of the destroyed hierarchy so a recreated view never gets stale
    // entries.
    if (viewCache != null) {
      viewCache.clear();
    }

  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (listener == null) {
      // A listener assigned before attach is kept; a context not implementing the interface leaves
      // it null and clicks are ignored.
      listener = !(context instanceof SelectPrivacyListener) ? null : (SelectPrivacyListener)context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_select_privacy, container, false);

    nothingButton = view.findViewById(R.id.btn_nothing);
    highlightsButton = view.findViewById(R.id.btn_highlights);
    everythingButton = view.findViewById(R.id.btn_everything);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Sizes are truncated fractions of the screen: a 1080 px wide screen gives a 334 px square
    // logo (1080 × 0.31 = 334.8).
    int logoSize = (int)((double)BaseApplication.companion.getScreenWidth() * 0.31D);
    ImageView logoImage = (ImageView)findCachedView(R.id.logo_image);
    if (logoImage != null) {
      FormUtils.setViewSize(logoImage, logoSize, logoSize);
    }

    // On a 1920 px tall screen this is 113 px (113.28 truncated), and the logo top space below is
    // 360 px (360.96).
    int bottomSpaceHeight = (int)((double)BaseApplication.companion.getScreenHeight() * 0.059D);
    Space bottomSpace = (Space)findCachedView(R.id.bottom_space);
    if (bottomSpace != null) {
      FormUtils.setSpaceHeight(bottomSpace, bottomSpaceHeight);
    }

    int logoTopSpaceHeight = (int)((double)BaseApplication.companion.getScreenHeight() * 0.188D);
    Space logoTopSpace = (Space)findCachedView(R.id.logo_top_space);
    if (logoTopSpace != null) {
      FormUtils.setSpaceHeight(logoTopSpace, logoTopSpaceHeight);
    }

    Button button = nothingButton;
    if (button != null) {
      button.setOnClickListener(new SelectPrivacyClickListener(0, this));
    }

    button = highlightsButton;
    if (button != null) {
      button.setOnClickListener(new SelectPrivacyClickListener(1, this));
    }

    button = everythingButton;
    if (button != null) {
      button.setOnClickListener(new SelectPrivacyClickListener(2, this));
    }
  }

  public interface SelectPrivacyListener {
    void onEverythingSelected();

    void onNothingSelected();

    void onHighlightsSelected();
  }

  public static final class SelectPrivacyFactory {
    public SelectPrivacyFactory(DefaultConstructorMarker marker) {
    }

    public final SelectPrivacyFragment create() {
      return new SelectPrivacyFragment();
    }
  }
}
