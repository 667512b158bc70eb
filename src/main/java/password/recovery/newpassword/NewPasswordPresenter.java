package password.recovery.newpassword;

import android.content.Context;

import common.util.FormUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

/**
 * Holds email, code and password for the form. Context and view are held weakly so a pending
 * request does not keep them alive.
 */
public final class NewPasswordPresenter implements NewPasswordPresenterContract {

    public final WeakReference<Context> contextRef;
    public final WeakReference<NewPasswordView> viewRef;

    public String                email;
    public String                code;
    public String                password;

    public final Lazy model;
    public static final String TAG;


    static {
        TAG = NewPasswordPresenter.class.getSimpleName();
    }

    public NewPasswordPresenter(@NotNull Context context, @NotNull NewPasswordView view) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        // The model is built on first use and refers back to this presenter.
        this.model = FormUtils.lazy(new Function0<NewPasswordModel>() {
            @Override
            public NewPasswordModel invoke() {
                return new NewPasswordModel(NewPasswordPresenter.this);
            }
        });
    }
}
