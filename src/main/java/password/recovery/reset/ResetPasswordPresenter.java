package password.recovery.reset;

import android.content.Context;

import common.util.FormUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

/**
 * Holds the typed email. Context and view are held weakly so a pending request does not keep them
 * alive.
 */
public final class ResetPasswordPresenter implements ResetPasswordPresenterContract {

    public WeakReference<Context> contextRef;
    public WeakReference<ResetPasswordView> viewRef;

    public String email;

    public final Lazy model;
    public static final String TAG;


    static {
        TAG = ResetPasswordPresenter.class.getSimpleName();
    }

    public ResetPasswordPresenter(@NotNull Context context, @NotNull ResetPasswordView view) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        // The model is built on first use and refers back to this presenter.
        this.model = FormUtils.lazy(new Function0<ResetPasswordModel>() {
            @NotNull
            @Override
            public ResetPasswordModel invoke() {
                return new ResetPasswordModel(ResetPasswordPresenter.this);
            }
        });
    }
}
