/*
 * Runs the wallet screen's logic: it keeps weak references to the context and the WalletView and
 * creates its WalletModel lazily on first use. It starts wallet requests through WebApiClient with
 * the logged-in user's id and access token. Responses come back through BalanceCallback, which
 * wraps this presenter as a WalletCallback. Errors reach onRequestError, and cleanUp signs the
 * user out. The needsRefresh flag is exposed through the WalletCallback accessors and is read and
 * cleared by WalletFragment when connectivity returns.
 */
package app.wallet;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.presenter.callback.BalanceCallback;

import app.util.FormUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class WalletPresenter implements WalletCallback {
    /**
     * Holds the Kotlin property reference for the lazily delegated model, built once in the static
     * initializer.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * The class's simple name, computed once when the class loads.
     */
    public static final String TAG;
    /**
     * Starts false; it is set through setNeedsRefresh and cleared by WalletFragment just before it
     * reloads.
     */
    public boolean needsRefresh = false;
    public final WeakReference<Context> contextRef;
    public final WeakReference<WalletView> viewRef;
    /**
     * Produces the WalletModel on the first getValue call, and later calls return that same
     * instance.
     */
    public final Lazy modelDelegate;

    static {
        // Property reference for the lazily created model
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WalletPresenter.class), "model", "getModel()Lcom/brivorix/modules/wallet/WalletModel;");
        Reflection.property1(propertyReference);
        properties[0] = propertyReference;
        delegatedProperties = properties;
        String simpleName = WalletPresenter.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "WalletPresenter::class.java.simpleName");
        TAG = simpleName;
    }

    public WalletPresenter(Context context, WalletView walletView) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (walletView == null) {
            Intrinsics.checkNotNullParameter(walletView, "view");
            throw null;
        }
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(walletView);
        // The initializer passes this presenter to WalletModel, so the model points back weakly at
        // the presenter that owns it.
        final class ModelInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new WalletModel(WalletPresenter.this);
            }

            public ModelInitializer() {
                super(0);
            }
        }
        this.modelDelegate = kotlin.LazyKt.lazy(new ModelInitializer());
    }

    public final void loadWallet() {
        // A missing user id, session or token ends the call with no request sent and the loading
        // overlay left off.
        String userId = AppPreferences.Companion.getLoggedUser();
        if (userId != null) {
            UserSessionPreferences session = UserSessionPreferences.Companion.forUser(userId);
            if (session != null) {
                String token = session.getAccessToken();
                if (token != null) {
                    WalletView walletView = this.viewRef.get();
                    if (walletView != null) {
                        ((WalletFragment) walletView).setLoading(true);
                    }
                    // The presenter read back from the model is this presenter, and the
                    // BalanceCallback built from it receives the wallet response.
                    WalletCallback callback = ((WalletModel) modelDelegate.getValue()).presenterRef.get();
                    if (callback != null) {
                        Intrinsics.checkExpressionValueIsNotNull(callback, "presenterRef.get() ?: return");
                        BalanceCallback listener = new BalanceCallback(callback);
                        WebApiClient.getInstance().getWallet(userId, token, listener);
                    }
                }
            }
        }
    }

    /**
     * Turns loading off and passes the host activity to FormUtils.signOut. It does nothing once the
     * view is gone.
     */
    public void cleanUp() {
        WalletView walletView = this.viewRef.get();
        if (walletView != null) {
            WalletFragment fragment = (WalletFragment) walletView;
            fragment.setLoading(false);
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                FormUtils.signOut(activity);
            }
        }
    }

    /**
     * Parses the amount as a float and formats it with two decimals in the default locale; for
     * example "12.5" gives "12.50" under an English locale. A null or non-numeric amount throws
     * inside the try and yields an empty string.
     */
    public final String formatBalance(String amount) {
        String formatted;
        try {
            float value = Float.parseFloat(amount);
            Locale locale = Locale.getDefault();
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
            Object[] args = {value};
            formatted = String.format(locale, "%.2f", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(locale, format, *args)");
        } catch (Exception exception) {
            formatted = "";
        }
        return formatted;
    }

    /**
     * Hides the overlay and shows the exception message, or an empty string when the exception has
     * none. A null exception fails the Kotlin check first.
     */
    public void onRequestError(Exception exc) {
        if (exc == null) {
            Intrinsics.checkNotNullParameter(exc, "error");
            throw null;
        }
        WalletView walletView = this.viewRef.get();
        if (walletView != null) {
            WalletFragment fragment = (WalletFragment) walletView;
            fragment.setLoading(false);
            String message = exc.getMessage();
            fragment.showError(message == null ? "" : message);
        }
    }

    @Override
    public WeakReference<Context> getContextRef() {
        return this.contextRef;
    }

    @Override
    public WeakReference<WalletView> getViewRef() {
        return this.viewRef;
    }

    @Override
    public boolean getNeedsRefresh() {
        return this.needsRefresh;
    }

    @Override
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Typed accessor for the lazy model; the first call creates the WalletModel.
     */
    public final WalletModel getModel() {
        return (WalletModel) this.modelDelegate.getValue();
    }
}
