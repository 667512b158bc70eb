/*
 * Handles ShowPrivacyFragment's two buttons by index: 1 forwards onContinue to the fragment's
 * listener, 0 flips the fragment's WebView between the privacy page and the terms page. The flip
 * works on state the fragment owns, its showingTerms flag, read button and view cache.
 */
package app.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.brivorix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class ShowPrivacyClickListener implements View.OnClickListener {
  public final int index;
  public final Object target;

  @Override
  public final void onClick(View v) {
    int buttonIndex = index;
    View cachedView = null;
    if (buttonIndex != 0) {
      if (buttonIndex != 1) {
        throw null;
      }

      ShowPrivacyFragment.ShowPrivacyListener listener = ((ShowPrivacyFragment)target).listener;
      if (listener != null) {
        listener.onContinue();
      }
      return;
    }

    // The WebView is found by id through the fragment's view cache, not its webView field; with no
    // view hierarchy nothing is loaded.
    ShowPrivacyFragment fragment = (ShowPrivacyFragment)target;
    int webViewId = R.id.web_view;
    if (fragment.viewCache == null) {
      fragment.viewCache = new HashMap();
    }

    View storedView = (View)fragment.viewCache.get(webViewId);
    if (storedView == null) {
      View rootView = fragment.getView();
      if (rootView != null) {
        cachedView = rootView.findViewById(webViewId);
        fragment.viewCache.put(webViewId, cachedView);
      }
    } else {
      cachedView = storedView;
    }

    WebView webView = (WebView)cachedView;
    if (webView != null) {
      AtomicBoolean showingTerms = fragment.showingTerms;
      String url;
      // getAndSet returns the old flag while storing its inverse: old true means terms were shown,
      // so privacy returns and the label again offers terms; old false switches to terms.
      if (showingTerms.getAndSet(!showingTerms.get())) {
        Button readCompletedButton = fragment.readCompletedButton;
        if (readCompletedButton != null) {
          readCompletedButton.setText(fragment.getString(R.string.terms_and_conditions));
        }

        url = fragment.getPrivacyUrl();
      } else {
        Button readCompletedButton = fragment.readCompletedButton;
        if (readCompletedButton != null) {
          readCompletedButton.setText(fragment.getString(R.string.privacy_and_you));
        }

        Locale locale = Locale.getDefault();
        String displayLanguage = locale.getDisplayLanguage();
        Locale german = Locale.GERMAN;
        // Both names are rendered in the default locale, so they match only for German, e.g. de_DE
        // gives "Deutsch" twice, en_US gives "English" against "German".
        if (Intrinsics.areEqual(displayLanguage, german.getDisplayLanguage())) {
          url = "https://portal.example/pages/terms-dt";
        } else {
          url = "https://portal.example/pages/terms-en";
        }
      }

      webView.loadUrl(url);
    }
  }

  public ShowPrivacyClickListener(int index, Object target) {
    this.index = index;
    this.target = target;
  }
}
