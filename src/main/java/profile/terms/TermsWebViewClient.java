/*
 * Returning true from shouldOverrideUrlLoading cancels navigation from links tapped inside a page,
 * while loadUrl calls still load.
 */
package profile.terms;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TermsWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return true;
    }
}
