package app.privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Pages opened through loadUrl still load. Only navigation started from within a page is refused.
 */
public final class PrivacyWebViewClient extends WebViewClient {
  // Keeps the WebView on the loaded page by refusing every navigation.
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return true;
  }
}
