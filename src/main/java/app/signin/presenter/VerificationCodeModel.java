/*
 * Keeps only a weak reference to the presenter that built it, so holding the model never keeps
 * that presenter alive.
 */
package app.signin.presenter;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class VerificationCodeModel {

    /**
     * get() returns null once the presenter has been collected, so every reader must check it.
     */
    public final WeakReference<Presenter> presenterRef;

    public VerificationCodeModel(
            @NotNull Presenter presenter
    ){
        super();
        presenterRef = new WeakReference<>(presenter);
    }
}
