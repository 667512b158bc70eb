/*
 * Shows a privacy page in a WebView, lets the user toggle to the terms page, and reports
 * onContinue to a ShowPrivacyListener taken from the attaching context. The privacy type arrives
 * as an enum name in the arguments, is read in onCreate, and decides through getPrivacyUrl which
 * page loads first and whenever the toggle returns to privacy. onCreateView binds the views and
 * resets the toggle; onViewCreated attaches ShowPrivacyClickListener instances and loads the first
 * page. The language is chosen on each call from the default locale.
 */
package app.privacy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.brivorix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShowPrivacyFragment extends Fragment {

  public static final ShowPrivacyFactory factory;

  static {
    factory = new ShowPrivacyFactory(null);
  }

  // Toggled by the read button: true while the terms page is shown instead of the privacy page.
  public final AtomicBoolean showingTerms = new AtomicBoolean(Boolean.FALSE);

  public final PrivacyWebViewClient webViewClient = new PrivacyWebViewClient();
  public Button readCompletedButton;
  public ImageButton nextButton;
  public WebView webView;

  public ShowPrivacyListener listener;
  public String privacyType;

  /**
   * Everything maps to the full page, highlights to the short page in German or English by the
   * default locale, and a null or unknown type falls back to the full page.
   */
  public final String getPrivacyUrl() {
    String pType = privacyType;

    if (Intrinsics.areEqual(pType, PrivacyType.PRIVACY_TYPE_EVERYTHING.name())) {
      return getFullPrivacyUrl();
    } else if (Intrinsics.areEqual(pType, PrivacyType.PRIVACY_TYPE_HIGHLIGHTS.name())) {
      Locale locale = Locale.getDefault();
      String displayLanguage = locale.getDisplayLanguage();
      Locale german = Locale.GERMAN;
      return Intrinsics.areEqual(displayLanguage, german.getDisplayLanguage())
          ? "https://portal.example/pages/privacy-s-dt"
          : "https://portal.example/pages/privacy-s-en";
    }

    return getFullPrivacyUrl();
  }

  /**
   * Returns the German full page when the default locale's language name equals German's name,
   * otherwise the English one.
   */
  public final String getFullPrivacyUrl() {
    Locale locale = Locale.getDefault();
    String displayLanguage = locale.getDisplayLanguage();
    Locale german = Locale.GERMAN;
    return !Intrinsics.areEqual(displayLanguage, german.getDisplayLanguage()) ? "https://portal.example/pages/privacy-en" : "https://portal.example/pages/privacy-dt";
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept if assigned before attach; a context not implementing ShowPrivacyListener leaves it
    // null, so the next button then does nothing.
    if (listener == null) {
      listener = !(context instanceof ShowPrivacyListener) ? null : (ShowPrivacyListener)context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments or without the key, privacyType stays null and getPrivacyUrl falls back to
    // the full page.
    privacyType = arguments != null ? arguments.getString("key_privacy_type") : null;
  }

  public HashMap viewCache;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_show_privacy, container, false);

    readCompletedButton = view.findViewById(R.id.btn_read_completed);
    Button readCompletedButton = this.readCompletedButton;
    if (readCompletedButton != null) {
      // The label names the page the toggle will open, so while privacy is shown it offers the
      // terms.
      readCompletedButton.setText(getString(R.string.terms_and_conditions));
    }
    // The new view loads the privacy page, so a flag left true by an earlier view is reset.
    showingTerms.set(false);

    nextButton = view.findViewById(R.id.btn_next);
    webView = view.findViewById(R.id.web_view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Button readCompletedButton = this.readCompletedButton;
    if (readCompletedButton != null) {
      readCompletedButton.setOnClickListener(new ShowPrivacyClickListener(0, this));
    }

    ImageButton nextButton = this.nextButton;
    if (nextButton != null) {
      nextButton.setOnClickListener(new ShowPrivacyClickListener(1, this));
    }

    WebView webView = this.webView;
    if (webView != null) {
      WebSettings webSettings = webView.getSettings();
      if (webSettings != null) {
        // Script is turned off before the first load, and the client is installed so links inside
        // the pages do not navigate away.
        webSettings.setJavaScriptEnabled(false);
      }

      webView.setWebViewClient(webViewClient);
      webView.loadUrl(getPrivacyUrl());
    }
  }

  public interface ShowPrivacyListener {
    void onContinue();
  }

  public static final class ShowPrivacyFactory {
    public ShowPrivacyFactory(DefaultConstructorMarker marker) {
    }

    /**
     * Stores the enum's name, which getPrivacyUrl compares against name() of each constant.
     */
    public final ShowPrivacyFragment create(PrivacyType privacyType) {
      ShowPrivacyFragment fragment = new ShowPrivacyFragment();
      Bundle args = new Bundle();
      args.putString("key_privacy_type", privacyType.name());
      fragment.setArguments(args);
      return fragment;
    }
  }
}
