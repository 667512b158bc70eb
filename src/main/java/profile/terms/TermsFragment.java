/*
 * Shows the terms and privacy pages in a WebView, with a close button and a button that switches
 * between them. onViewCreated wires both buttons to TermsClickListener and loads the terms page in
 * the language of the default locale. toggleContent flips showingTerms, loads the other page and
 * relabels the button. The host activity, taken as OnTermsCloseListener in onAttach, receives
 * close events, and views are looked up through a cache that onDestroyView empties.
 */
package profile.terms;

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

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TermsFragment extends Fragment {

    public static final TermsFragmentFactory factory = new TermsFragmentFactory(null);

    public OnTermsCloseListener listener;
    public HashMap viewCache;
    /**
     * True while the terms page is shown; it starts true because onViewCreated loads terms first.
     */
    public final AtomicBoolean showingTerms = new AtomicBoolean(true);
    /**
     * One client is reused for the web view; it blocks navigation from links tapped inside the
     * pages.
     */
    public final TermsWebViewClient webViewClient = new TermsWebViewClient();

    public final String getTermsUrl() {
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        String displayLanguage = locale.getDisplayLanguage();
        Locale german = Locale.GERMAN;
        Intrinsics.checkNotNullExpressionValue(german, "Locale.GERMAN");
        // Both names come from the default locale, so they match only when its language is German:
        // a German default compares "Deutsch" with "Deutsch", an English one "English" with
        // "German".
        if (Intrinsics.areEqual(displayLanguage, german.getDisplayLanguage())) {
            return "https://devadmin.example/pages/terms-dt";
        }
        return "https://devadmin.example/pages/terms-en";
    }

    @Override
    public void onAttach(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        super.onAttach(context);
        if (this.listener == null) {
            // A context without OnTermsCloseListener leaves it null, and the close button then
            // does nothing.
            this.listener = (OnTermsCloseListener) (!(context instanceof OnTermsCloseListener) ? null : context);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // The cached views belong to the destroyed view tree; clearing them makes the next
            // view tree get fresh lookups.
            viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        return inflater.inflate(com.brivorix.R.layout.fragment_profile_privacy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        ImageButton imageButton = (ImageButton) findCachedViewById(com.brivorix.R.id.btn_close);
        if (imageButton != null) {
            imageButton.setOnClickListener(new TermsClickListener(0, this));
        }
        Button button = (Button) findCachedViewById(com.brivorix.R.id.btn_change_terms);
        if (button != null) {
            button.setOnClickListener(new TermsClickListener(1, this));
        }
        String url = getTermsUrl();
        WebView webView = (WebView) findCachedViewById(com.brivorix.R.id.web_view);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Pages are shown with JavaScript turned off.
                settings.setJavaScriptEnabled(false);
            }
            // Set before loading so the client applies from the first page on.
            webView.setWebViewClient(this.webViewClient);
            webView.loadUrl(url);
        }
    }

    /**
     * Looks up a view by id once and caches it. A null result is stored but does not count as a
     * hit, so the next call searches again. When getView() is null, nothing is cached and null is
     * returned.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = this.getView();
        if (root == null) {
            return null;
        }
        view = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    // Switches the web view between the terms page and the privacy page.
    public static final void toggleContent(TermsFragment fragment) {
        WebView webView = (WebView) fragment.findCachedViewById(com.brivorix.R.id.web_view);
        if (webView != null) {
            AtomicBoolean showingTerms = fragment.showingTerms;
            String url;
            // getAndSet stores the negated flag and returns the old one: if terms were shown
            // (true), the flag becomes false and the privacy page loads; otherwise the flag
            // becomes true and the terms load.
            if (showingTerms.getAndSet(!showingTerms.get())) {
                Button button = (Button) fragment.findCachedViewById(com.brivorix.R.id.btn_change_terms);
                if (button != null) {
                    // The button is labelled with the name of the page now shown.
                    button.setText(fragment.getString(com.brivorix.R.string.privacy_and_you));
                }
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
                String displayLanguage = locale.getDisplayLanguage();
                Locale german = Locale.GERMAN;
                Intrinsics.checkNotNullExpressionValue(german, "Locale.GERMAN");
                // Uses the same German check as getTermsUrl to pick the German or the English
                // privacy page.
                url = Intrinsics.areEqual(displayLanguage, german.getDisplayLanguage())
                        ? "https://devadmin.example/pages/privacy-dt"
                        : "https://devadmin.example/pages/privacy-en";
            } else {
                Button button = (Button) fragment.findCachedViewById(com.brivorix.R.id.btn_change_terms);
                if (button != null) {
                    button.setText(fragment.getString(com.brivorix.R.string.terms_and_conditions));
                }
                url = fragment.getTermsUrl();
            }
            webView.loadUrl(url);
        }
    }

    public interface OnTermsCloseListener {
        void onTermsClose();
    }

    public static final class TermsFragmentFactory {
        public TermsFragmentFactory(DefaultConstructorMarker marker) {
        }

        /**
         * Takes no arguments, since the fragment reads none.
         */
        public final TermsFragment newInstance() {
            return new TermsFragment();
        }
    }
}
